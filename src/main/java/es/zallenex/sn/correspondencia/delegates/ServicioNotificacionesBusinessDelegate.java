/*
 * Lets callers reach the notifications service bean through plain method calls. Each public method
 * first obtains a fresh ServicioNotificacionesLocal through getServicioNotificaciones, then
 * returns the service's string result unchanged. The bean is found through ServiceLocator under
 * the JNDI name taken from ServicioNotificacionesLocalHome.COMP_NAME and created through its home.
 * No reference is cached, so every call repeats the lookup and create, and the calls need no set
 * order.
 */
package es.zallenex.sn.correspondencia.delegates;

import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.server.servicio.ServicioNotificacionesLocal;
import es.zallenex.sn.server.servicio.ServicioNotificacionesLocalHome;
import es.zallenex.sn.util.ServiceLocator;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class ServicioNotificacionesBusinessDelegate {

    /**
     * Static, so it is read once when the class loads and shared by every instance.
     */
    private static String servicioNotificacionesJNDIName = ServicioNotificacionesLocalHome.COMP_NAME;
    private Logger logger = Logger.getLogger(getClass());

    public ServicioNotificacionesBusinessDelegate() {
    }

    /**
     * Any exception from the lookup, from the cast to the home type or from create() is caught. It
     * is logged and replaced by one SNException with code ESN9999, so callers cannot tell these
     * causes apart; the real cause appears only in the log.
     */
    private ServicioNotificacionesLocal getServicioNotificaciones() throws SNException {
        try {

        	InitialContext ctx = new InitialContext();
            ServiceLocator serviceLocator = new ServiceLocator();
            logger.info("pasa por aqui y leo el valor de la variable ctx: "+ctx+". Esta variable solo se usa aqui");
            ServicioNotificacionesLocalHome servicioHome = (ServicioNotificacionesLocalHome) serviceLocator.getLocalHome(servicioNotificacionesJNDIName);
            return servicioHome.create();
        } catch (Exception e) {
            logger.error(e);
            throw new SNException("ERROR: ESN9999");
        }
    }

    /**
     * Only lookup failures are converted to SNException. Whatever the service method itself throws
     * reaches the caller as the service threw it.
     */
    public String enviarClaveSimetrica(String solicitud) throws SNException {
        ServicioNotificacionesLocal servicio = getServicioNotificaciones();
        return servicio.enviarClaveSimetrica(solicitud);
    }

    /**
     * The ncc and motivo arguments go to the service untouched; a null ncc is not checked here.
     */
    public String anularNotificacion(Long ncc, String motivo) throws SNException {
        ServicioNotificacionesLocal servicio = getServicioNotificaciones();
        return servicio.anularNotificacion(ncc, motivo);
    }

    /**
     * Takes no input; the result is whatever string the service's actualizarCenso returns.
     */
    public String actualizarCenso() throws SNException {
        ServicioNotificacionesLocal servicio = getServicioNotificaciones();
        return servicio.actualizarCenso();
    }

    public String solicitarCenso() throws SNException {
        ServicioNotificacionesLocal servicio = getServicioNotificaciones();
        return servicio.solicitarCenso();
    }

    public String enviarRemesaNotificaciones() throws SNException {
        ServicioNotificacionesLocal servicio = getServicioNotificaciones();
        return servicio.enviarRemesaNotificaciones();
    }

    public String solicitarPuestaDisposicion() throws SNException {
        ServicioNotificacionesLocal servicio = getServicioNotificaciones();
        return servicio.solicitarPuestaDisposicion();
    }

    public String solicitarAcusesRecibo() throws SNException {
        ServicioNotificacionesLocal servicio = getServicioNotificaciones();
        return servicio.solicitarAcusesRecibo();
    }
}
