package es.zallenex.sn.server.entity;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Sistema emisor de notificaciones (CMP 2.x); dirServicio es su clase ConexionEmisor.
 */
public abstract class SistemaEmisorEntityBean implements EntityBean {

	public abstract String getCodEmisor();

	public abstract void setCodEmisor(String codEmisor);

	public abstract String getDirServicio();

	public abstract void setDirServicio(String dirServicio);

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
