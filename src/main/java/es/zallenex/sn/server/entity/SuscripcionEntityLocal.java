/*
 * Lets local beans read the key pair and update the state, its date and the error code. The key
 * fields have no setters, since they form the identity.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.EJBLocalObject;

/**
 * Vista local de la suscripcion de un usuario a un procedimiento (clave SuscripcionEntityPK).
 */
public interface SuscripcionEntityLocal extends EJBLocalObject {

	public String getIdUsuario();

	public String getCodProcedimiento();

	public String getEstado();

	public void setEstado(String estado);

	public Date getFechaEstado();

	public void setFechaEstado(Date fechaEstado);

	public String getCodError();

	public void setCodError(String codError);
}
