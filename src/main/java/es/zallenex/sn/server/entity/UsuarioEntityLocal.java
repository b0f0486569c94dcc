/*
 * Read-only view of a census user, so nothing set at creation can be changed through it.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.EJBLocalObject;

/**
 * Vista local de un usuario del censo (clave idUsuario).
 */
public interface UsuarioEntityLocal extends EJBLocalObject {

	public String getIdUsuario();

	public String getDeu();

	public String getTipoPersona();

	public String getNifCif();

	public String getNombre();

	public String getCodPrestador();
}
