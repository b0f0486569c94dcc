package es.zallenex.sn.server.entity;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Procedimiento al que se suscriben los usuarios (CMP 2.x).
 */
public abstract class ProcedimientoEntityBean implements EntityBean {

	public abstract String getCodProcedimiento();

	public abstract void setCodProcedimiento(String codProcedimiento);

	public abstract String getTipoProcedimiento();

	public abstract void setTipoProcedimiento(String tipoProcedimiento);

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
