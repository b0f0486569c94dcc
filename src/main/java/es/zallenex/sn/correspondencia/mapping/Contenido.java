/*
 * Abstract serializable base for notifications, acknowledgements, key and acknowledgement
 * requests, and subscriptions. It holds nif, DEU, date, time, error code and state as plain
 * strings. It cannot be created directly, and its setters assign without any checks.
 */
package es.zallenex.sn.correspondencia.mapping;

import java.io.Serializable;

public abstract class Contenido implements Serializable{
	private String nif;
	private String DEU;
	/**
	 * fecha and hora are kept apart as strings; nothing here parses, joins or validates them.
	 */
	private String fecha;
	private String hora;
	private String codError;
	private String estado;

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getDEU() {
		return DEU;
	}

	public void setDEU(String DEU) {
		this.DEU = DEU;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getCodError() {
		return codError;
	}

	public void setCodError(String codError) {
		this.codError = codError;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
