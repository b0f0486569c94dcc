package es.zallenex.sn.server.servicio;

import javax.ejb.EJBLocalObject;

/**
 * Same operations as the remote interface, but calls stay in-process. They throw no
 * RemoteException, and arguments pass by reference.
 */
public interface ServicioNotificacionesLocal extends EJBLocalObject {
    public String enviarClaveSimetrica (String clave);
    
    public String enviarRemesaNotificaciones ();

    public String solicitarAcusesRecibo ();

    public String solicitarPuestaDisposicion ();

    public String solicitarCenso ();

    public String actualizarCenso ();

    public String anularNotificacion (Long ncc, String motivo);
}
