/*
 * Remote home that creates GestorNotificaciones session objects; COMP_NAME is JNDI_NAME prefixed
 * with java:comp/env/ for component-environment lookups.
 */
package es.zallenex.sn.server.gestor;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GestorNotificacionesHome extends EJBHome {

	public static final String COMP_NAME = 
		"java:comp/env/ejb/GestorNotificaciones";
	public static final String JNDI_NAME = "ejb/GestorNotificaciones";

	public GestorNotificaciones create() throws CreateException, RemoteException;
}
