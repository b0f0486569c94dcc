package es.zallenex.sn.server.servicio;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Interfaz Home remota del ejb; nos permite crear la interfaz Remote.
 */
public interface ServicioNotificacionesHome extends EJBHome {
    /**
     * COMP_NAME is looked up through the component's java:comp/env context. JNDI_NAME is the bare
     * name.
     */
    String COMP_NAME="java:comp/env/ejb/ServicioNotificaciones";
    String JNDI_NAME="ejb/ServicioNotificaciones";
    
    ServicioNotificaciones create() throws CreateException, RemoteException;
}
