/*
 * Creates a census user with all its fields at once and finds it by idUsuario; a second create
 * with an existing id ends in a CreateException.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local de los usuarios del censo.
 */
public interface UsuarioEntityLocalHome extends EJBLocalHome {

	public UsuarioEntityLocal create(String idUsuario, String deu, String tipoPersona,
			String nifCif, String nombre, String codPrestador) throws CreateException;

	public UsuarioEntityLocal findByPrimaryKey(String idUsuario) throws FinderException;
}
