/*
 * Gives container-managed entity beans empty callbacks and leaves loading and storing entirely to
 * the container.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Base de los entity beans CMP: el contenedor guarda y carga los campos, y las retrollamadas no
 * tienen nada que hacer.
 */
public abstract class EntidadCMP implements EntityBean {

	/**
	 * The EntityContext is not kept, so a subclass cannot reach its own key through it unless it
	 * overrides this.
	 */
	public void setEntityContext(EntityContext ctx) throws EJBException {
	}

	public void unsetEntityContext() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbLoad() throws EJBException {
	}

	public void ejbStore() throws EJBException {
	}
}
