/*
 * Looks up a procedure by its code; no create method is declared, so procedures must already exist
 * in the database.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de los procedimientos.
 */
public interface ProcedimientoEntityLocalHome extends EJBLocalHome {

	public ProcedimientoEntityLocal findByPrimaryKey(String codProcedimiento) throws FinderException;
}
