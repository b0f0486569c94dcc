/*
 * Creates batches and finds them either by their generated key or as the census batches that
 * remember where paging stopped.
 */
package es.zallenex.sn.server.entity;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de las remesas. El codigo de remesa lo genera el contenedor.
 */
public interface RemesaEntityLocalHome extends EJBLocalHome {

	/**
	 * Argument order matches RemesaEntityBean.ejbCreate: sender, correspondence type, then batch
	 * type.
	 */
	public RemesaEntityLocal create(String codEmisor, String tipoCorrespondencia, String tipoRemesa)
			throws CreateException;

	/**
	 * Throws ObjectNotFoundException, a FinderException, when no batch has that code.
	 */
	public RemesaEntityLocal findByPrimaryKey(Long codRemesa) throws FinderException;

	/**
	 * Remesas de censo (tipo de remesa "C") que guardan la ultima suscripcion recibida, desde la
	 * que se pide la siguiente pagina.
	 */
	public Collection findRemesasCenso() throws FinderException;
}
