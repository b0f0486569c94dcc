/*
 * Declares a user's subscription to a procedure, keyed by the pair of user and procedure. Creation
 * sets both key fields, the state and its date, and codError stays null until set.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * Suscripcion de un usuario a un procedimiento (CMP 2.x, clave SuscripcionEntityPK).
 */
public abstract class SuscripcionEntityBean extends EntidadCMP {

	public abstract String getIdUsuario();

	public abstract void setIdUsuario(String idUsuario);

	public abstract String getCodProcedimiento();

	public abstract void setCodProcedimiento(String codProcedimiento);

	public abstract String getEstado();

	public abstract void setEstado(String estado);

	public abstract Date getFechaEstado();

	public abstract void setFechaEstado(Date fechaEstado);

	public abstract String getCodError();

	public abstract void setCodError(String codError);

	/**
	 * Returns null so the container builds the SuscripcionEntityPK from idUsuario and
	 * codProcedimiento, whose names match the key class's public fields.
	 */
	public SuscripcionEntityPK ejbCreate(String idUsuario, String codProcedimiento, String estado, Date fechaEstado) throws CreateException {
		setIdUsuario(idUsuario);
		setCodProcedimiento(codProcedimiento);
		setEstado(estado);
		setFechaEstado(fechaEstado);
		return null;
	}

	public void ejbPostCreate(String idUsuario, String codProcedimiento, String estado, Date fechaEstado) {
	}
}
