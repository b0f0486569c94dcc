/*
 * Local home that creates GestorNotificacionesLocal objects; COMP_NAME adds the java:comp/env/
 * prefix to JNDI_NAME for component-environment lookups.
 */
package es.zallenex.sn.server.gestor;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface GestorNotificacionesLocalHome extends EJBLocalHome {

	public static final String COMP_NAME = 
		"java:comp/env/ejb/GestorNotificacionesLocal";
	public static final String JNDI_NAME = "ejb/GestorNotificacionesLocal";

	public GestorNotificacionesLocal create() throws CreateException;
}
