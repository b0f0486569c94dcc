/*
 * Carries a subscription's state as a serializable value object with the same fields as
 * SuscripcionEntityBean but no link to the entity, so changing it changes nothing that is stored.
 */
package es.zallenex.sn.correspondencia.censo;

import java.io.Serializable;
import java.util.Date;

/**
 * Estado de la suscripcion de un usuario a un procedimiento.
 */
public class InfoSuscripcion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idUsuario;
	private String codProcedimiento;
	private String estado;
	/**
	 * The Date is stored and returned as the same object, so a caller that mutates it afterwards
	 * changes this instance too.
	 */
	private Date fechaEstado;
	private String codError;

	public String getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getCodProcedimiento() {
		return codProcedimiento;
	}

	public void setCodProcedimiento(String codProcedimiento) {
		this.codProcedimiento = codProcedimiento;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaEstado() {
		return fechaEstado;
	}

	public void setFechaEstado(Date fechaEstado) {
		this.fechaEstado = fechaEstado;
	}

	public String getCodError() {
		return codError;
	}

	public void setCodError(String codError) {
		this.codError = codError;
	}
}
