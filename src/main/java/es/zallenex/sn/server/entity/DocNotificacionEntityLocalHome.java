/*
 * Creates documents from their bytes and subject, and finds them by the Long key the container
 * assigned at creation.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de los documentos de notificacion. La clave la genera el contenedor.
 */
public interface DocNotificacionEntityLocalHome extends EJBLocalHome {

	/**
	 * Matches ejbCreate and ejbPostCreate of DocNotificacionEntityBean one to one; changing these
	 * arguments means changing all three.
	 */
	public DocNotificacionEntityLocal create(byte[] notificacion, String asunto) throws CreateException;

	public DocNotificacionEntityLocal findByPrimaryKey(Long codNotificacion) throws FinderException;
}
