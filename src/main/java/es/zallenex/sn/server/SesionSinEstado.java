/*
 * Gives stateless session beans empty lifecycle callbacks, so subclasses only need their business
 * methods.
 */
package es.zallenex.sn.server;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Base de los session beans sin estado de seguridad: no guardan nada entre llamadas y las
 * retrollamadas del contenedor no tienen nada que hacer.
 */
public abstract class SesionSinEstado implements SessionBean {

	public void ejbCreate() {
	}

	/**
	 * The SessionContext is dropped, so a subclass that needs it must override this method and
	 * keep it.
	 */
	public void setSessionContext(SessionContext ctx) throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}
}
