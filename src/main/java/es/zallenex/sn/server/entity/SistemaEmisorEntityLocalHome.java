/*
 * Finds a sending system by its code; with no create method, rows must exist beforehand.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de los sistemas emisores.
 */
public interface SistemaEmisorEntityLocalHome extends EJBLocalHome {

	public SistemaEmisorEntityLocal findByPrimaryKey(String codEmisor) throws FinderException;
}
