/*
 * Creates notifications linked to an existing document and subscription, and looks them up by key,
 * by state and type, or by the filter set used for listings.
 */
package es.zallenex.sn.server.entity;

import java.util.Collection;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de las notificaciones. El ncc lo genera el contenedor.
 */
public interface NotificacionEntityLocalHome extends EJBLocalHome {

	/**
	 * Both entities must already exist, since the new notification only links to them in
	 * ejbPostCreate.
	 */
	public NotificacionEntityLocal create(DocNotificacionEntityLocal docNotificacion,
			SuscripcionEntityLocal suscripcion, String tipoCorrespondencia) throws CreateException;

	/**
	 * Throws ObjectNotFoundException, a FinderException, when no notification has that ncc.
	 */
	public NotificacionEntityLocal findByPrimaryKey(Long ncc) throws FinderException;

	/**
	 * Returns every notification whose state and correspondence type both match, and an empty
	 * Collection rather than an exception when none do.
	 */
	public Collection findByEstadoAndTipoCorrespondencia(String estado, String tipoCorrespondencia)
			throws FinderException;

	/**
	 * Filtros LIKE de GestorNotificacionesBean; la fecha de creacion queda entre
	 * creadoDespuesDe y creadoAntesDe.
	 */
	public Collection findRegistros(String estado, Date creadoAntesDe, Date creadoDespuesDe,
			String nombreDestinatario, String nifDestinatario, String codProcedimiento,
			String numRegistro, String numExpediente, String codError) throws FinderException;

	/**
	 * Un finder solo devuelve entidades: devuelve las mismas que findRegistros, y quien lo llama
	 * las cuenta.
	 */
	public Collection findNumRegistros(String estado, Date creadoAntesDe, Date creadoDespuesDe,
			String nombreDestinatario, String nifDestinatario, String codProcedimiento,
			String numRegistro, String numExpediente, String codError) throws FinderException;
}
