package es.zallenex.sn.server.entity;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Tipo de correspondencia (CMP 2.x); encriptar dice si sus documentos se cifran.
 */
public abstract class TipoCorrespondenciaEntityBean implements EntityBean {

	public abstract String getTipoCorrespondencia();

	public abstract void setTipoCorrespondencia(String tipoCorrespondencia);

	public abstract boolean getEncriptar();

	public abstract void setEncriptar(boolean encriptar);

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
