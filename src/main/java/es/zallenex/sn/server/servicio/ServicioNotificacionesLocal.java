/*
 * Declares the local EJB view of the notification service, with the same operations and signatures
 * as the remote ServicioNotificaciones but without RemoteException, for callers in the same
 * container that obtain it through ServicioNotificacionesLocalHome. Under EJB local-view
 * semantics, arguments and results are passed by reference rather than serialized, so arrays such
 * as idUsuario or altas are shared between caller and bean.
 */
package es.zallenex.sn.server.servicio;

import es.zallenex.sn.correspondencia.AltaNotificacion;
import es.zallenex.sn.correspondencia.AltaNotificacionMultidestinatario;
import es.zallenex.sn.correspondencia.ConfirmacionAltaNotificacion;
import es.zallenex.sn.correspondencia.EstadoNotificacion;
import es.zallenex.sn.correspondencia.censo.InfoSuscripcion;

import javax.ejb.EJBLocalObject;

public interface ServicioNotificacionesLocal extends EJBLocalObject {
    public String enviarClaveSimetrica (String clave);
    
    public String enviarRemesaNotificaciones ();

    public String solicitarAcusesRecibo ();

    public String solicitarPuestaDisposicion ();

    public String solicitarCenso ();

    public String actualizarCenso ();

    public String anularNotificacion (Long ncc, String motivo);

    public ConfirmacionAltaNotificacion crearNotificacion(AltaNotificacion alta);

    public ConfirmacionAltaNotificacion[] crearNotificaciones(AltaNotificacion[] altas);

    /**
     * Flat-string counterpart of crearNotificacion; the caller must parse the returned text to
     * tell a success carrying an ncc from an error code.
     */
    public String crearNotificacionSimple(String codSistemaEmisor, String idUsuario, String codProcedimiento,
            String notificacion, String numExpediente, String numRegistro, String fechaRegistro, String asunto,
            String cuerpo, String nombreArchivo, String tipoCorrespondencia);

    public ConfirmacionAltaNotificacion[] crearNotificacionMultidestinatario(AltaNotificacionMultidestinatario alta);

    /**
     * The result has one string per entry of idUsuario, so its length follows that array.
     */
    public String[] crearNotificacionMultidestinatarioSimple(String codSistemaEmisor, String[] idUsuario,
            String codProcedimiento, String notificacion, String numExpediente, String numRegistro,
            String fechaRegistro, String asunto, String cuerpo, String nombreArchivo, String tipoCorrespondencia);

    /**
     * The result is indexed first by alta, then by recipient within that alta.
     */
    public ConfirmacionAltaNotificacion[][] crearNotificacionesMultidestinatario(AltaNotificacionMultidestinatario[] altas);

    /**
     * ncc is taken as a Long here, while EstadoNotificacion stores its ncc as a String.
     */
    public EstadoNotificacion consultaEstadoNotificacion(Long ncc);

    public InfoSuscripcion consultaSuscripcion(String idUsuario, String codProcedimiento);

    /**
     * Returns text rather than a boolean so that an error code can come back in the same value.
     */
    public String consultaSuscripcionSimple(String idUsuario, String codProcedimiento);

    public String calcularAnagrama(String nombreRS);
}
