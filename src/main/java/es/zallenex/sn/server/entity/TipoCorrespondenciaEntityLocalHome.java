/*
 * Finds one correspondence type by name or returns all of them; findAll gives an empty Collection
 * when none exist.
 */
package es.zallenex.sn.server.entity;

import java.util.Collection;

import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de los tipos de correspondencia.
 */
public interface TipoCorrespondenciaEntityLocalHome extends EJBLocalHome {

	public TipoCorrespondenciaEntityLocal findByPrimaryKey(String tipoCorrespondencia)
			throws FinderException;

	public Collection findAll() throws FinderException;
}
