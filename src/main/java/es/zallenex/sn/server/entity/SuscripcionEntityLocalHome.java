/*
 * Creates a subscription from user, procedure, state and date, and finds it by
 * SuscripcionEntityPK; a second create for the same pair ends in a CreateException.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de las suscripciones.
 */
public interface SuscripcionEntityLocalHome extends EJBLocalHome {

	public SuscripcionEntityLocal create(String idUsuario, String codProcedimiento, String estado,
			Date fechaEstado) throws CreateException;

	public SuscripcionEntityLocal findByPrimaryKey(SuscripcionEntityPK pk) throws FinderException;
}
