/*
 * Local home that creates ServicioNotificacionesLocal; COMP_NAME is the component-environment
 * lookup name and JNDI_NAME the bare ejb/ name.
 */
package es.zallenex.sn.server.servicio;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ServicioNotificacionesLocalHome extends EJBLocalHome {
    String COMP_NAME="java:comp/env/ejb/ServicioNotificacionesLocal";
    String JNDI_NAME="ejb/ServicioNotificacionesLocal";
    
    ServicioNotificacionesLocal create() throws CreateException;
}
