package es.zallenex.sn.server.servicio;

import es.zallenex.sn.correspondencia.AltaNotificacion;
import es.zallenex.sn.correspondencia.AltaNotificacionMultidestinatario;
import es.zallenex.sn.correspondencia.ConfirmacionAltaNotificacion;
import es.zallenex.sn.correspondencia.EstadoNotificacion;
import es.zallenex.sn.correspondencia.censo.InfoSuscripcion;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Servicio que se ocupa de la gesti&oacute;n y el env&iacute;o de las notificaciones y de toda la informaci&oacute;n referente
 * a ellas.
 */
public interface ServicioNotificaciones extends EJBObject {
    /**
     * Acepta el env&iacute;o de claves para el cifrado de la informaci&oacute;n.
     * 
     * @param clave Clave encriptada por la clave p&uacute;blica de la aplicaci&oacute;n.
     * @return Devuelve una cadena de texto con el &eacute;xito o fracaso de la operaci&oacute;n de env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String enviarClaveSimetrica (String clave) throws RemoteException;
    
    /**
     * Acepta el env&iacute;o de una remesa de notificaciones una vez que &eacute;stas ya han sido cifradas.
     * 
     * @return Devuelve una cadena de texto con el &eacute;xito o fracaso de la operaci&oacute;n de env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String enviarRemesaNotificaciones () throws RemoteException;
    
    /**
     * Acepta la solicitud de los acuses de recibo.
     * 
     * @return Devuelve una cadena de texto con el &eacute;xito o fracaso de la operaci&oacute;n de solicitud.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String solicitarAcusesRecibo () throws RemoteException;
    
    /**
     * Acepta la solicitud de las puestas a disposici&oacute;n.
     * 
     * @return Devuelve una cadena de texto con el estado del env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String solicitarPuestaDisposicion () throws RemoteException;
    
    /**
     * Recibe la solicitud de consulta del censo pedida al sistema.
     * 
     * @return Devuelve una cadena de texto con el estado del env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String solicitarCenso () throws RemoteException;
    
    /**
     * Recibe la solicitud de actualizaci&oacute;n del censo.
     * 
     * @return Devuelve una cadena de texto con el estado del env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String actualizarCenso () throws RemoteException;
    
    /**
     * Recibe la solicitud de anulaci&oacute;n de una notificaci&oacute;n dado su c&oacute;digo de certificado.
     * 
     * @param ncc C&oacute;digo de certificado de la notificaci&oacute;n que hay que anular.
     * @param motivo Motivo de anulaci&oacute;n.
     * @return Cadena de texto que indica el &eacute;xito o fracaso de la operaci&oacute;n de anulaci&oacute;n y el posible motivo.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String anularNotificacion (Long ncc, String motivo) throws RemoteException;

    /**
     * Crea una notificaci&oacute;n para un destinatario.
     * 
     * @param alta Datos de la notificaci&oacute;n y su destinatario.
     * @return Confirmaci&oacute;n con el ncc o el c&oacute;digo de error.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public ConfirmacionAltaNotificacion crearNotificacion(AltaNotificacion alta) throws RemoteException;

    /**
     * Crea varias notificaciones de un destinatario cada una.
     * 
     * @param altas Datos de cada notificaci&oacute;n.
     * @return Una confirmaci&oacute;n por notificaci&oacute;n, en el mismo orden.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public ConfirmacionAltaNotificacion[] crearNotificaciones(AltaNotificacion[] altas) throws RemoteException;

    /**
     * Crea una notificaci&oacute;n para un destinatario con los datos sueltos.
     * 
     * @return Cadena "OK: ncc" o el c&oacute;digo de error.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String crearNotificacionSimple(String codSistemaEmisor, String idUsuario, String codProcedimiento,
            String notificacion, String numExpediente, String numRegistro, String fechaRegistro, String asunto,
            String cuerpo, String nombreArchivo, String tipoCorrespondencia) throws RemoteException;

    /**
     * Crea una notificaci&oacute;n para varios destinatarios, que comparten el documento.
     * 
     * @param alta Datos de la notificaci&oacute;n y sus destinatarios.
     * @return Una confirmaci&oacute;n por destinatario, en el mismo orden.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public ConfirmacionAltaNotificacion[] crearNotificacionMultidestinatario(AltaNotificacionMultidestinatario alta) throws RemoteException;

    /**
     * Crea una notificaci&oacute;n para varios destinatarios con los datos sueltos.
     * 
     * @return Una cadena "OK: ncc" o el c&oacute;digo de error por destinatario.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String[] crearNotificacionMultidestinatarioSimple(String codSistemaEmisor, String[] idUsuario,
            String codProcedimiento, String notificacion, String numExpediente, String numRegistro,
            String fechaRegistro, String asunto, String cuerpo, String nombreArchivo, String tipoCorrespondencia) throws RemoteException;

    /**
     * Crea varias notificaciones para varios destinatarios.
     * 
     * @param altas Datos de cada notificaci&oacute;n.
     * @return Las confirmaciones de cada notificaci&oacute;n, en el mismo orden.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public ConfirmacionAltaNotificacion[][] crearNotificacionesMultidestinatario(AltaNotificacionMultidestinatario[] altas) throws RemoteException;

    /**
     * Consulta el estado de una notificaci&oacute;n.
     * 
     * @param ncc C&oacute;digo de la notificaci&oacute;n.
     * @return Estado, fecha del estado y c&oacute;digo de error.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public EstadoNotificacion consultaEstadoNotificacion(Long ncc) throws RemoteException;

    /**
     * Consulta la suscripci&oacute;n de un usuario a un procedimiento.
     * 
     * @return Estado de la suscripci&oacute;n o su c&oacute;digo de error.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public InfoSuscripcion consultaSuscripcion(String idUsuario, String codProcedimiento) throws RemoteException;

    /**
     * Dice si un usuario est&aacute; suscrito a un procedimiento.
     * 
     * @return "True", "False" o el c&oacute;digo de error.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String consultaSuscripcionSimple(String idUsuario, String codProcedimiento) throws RemoteException;

    /**
     * Calcula el anagrama de 8 caracteres de un nombre o raz&oacute;n social.
     * 
     * @param nombreRS Nombre o raz&oacute;n social.
     * @return El anagrama o el c&oacute;digo de error.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String calcularAnagrama(String nombreRS) throws RemoteException;
}
