/*
 * Carries the fields shared by every notification registration as plain serializable strings, with
 * no checks of any kind. AltaNotificacion extends it to name a single recipient.
 */
package es.zallenex.sn.correspondencia;

import java.io.Serializable;

/**
 * Datos comunes del alta de una notificacion, con uno o varios destinatarios.
 */
public class InfoAltaNotificacion implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts null, and nothing here rejects null or empty values.
	 */
	private String asunto;
	private String codProcedimiento;
	private String codSistemaEmisor;
	private String cuerpo;
	/**
	 * Kept as text here, while DocNotificacionEntityBean stores a Date, so whoever copies it into
	 * the entity must parse it.
	 */
	private String fechaRegistro;
	private String nombreArchivo;
	/**
	 * Document content travels as text here, while DocNotificacionEntityBean keeps the document as
	 * bytes, so it has to become bytes before the document is created.
	 */
	private String notificacion64;
	private String numExpediente;
	private String numRegistro;
	private String tipoCorrespondencia;

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getCodProcedimiento() {
		return codProcedimiento;
	}

	public void setCodProcedimiento(String codProcedimiento) {
		this.codProcedimiento = codProcedimiento;
	}

	public String getCodSistemaEmisor() {
		return codSistemaEmisor;
	}

	public void setCodSistemaEmisor(String codSistemaEmisor) {
		this.codSistemaEmisor = codSistemaEmisor;
	}

	public String getCuerpo() {
		return cuerpo;
	}

	public void setCuerpo(String cuerpo) {
		this.cuerpo = cuerpo;
	}

	public String getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(String fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	public String getNotificacion64() {
		return notificacion64;
	}

	public void setNotificacion64(String notificacion64) {
		this.notificacion64 = notificacion64;
	}

	public String getNumExpediente() {
		return numExpediente;
	}

	public void setNumExpediente(String numExpediente) {
		this.numExpediente = numExpediente;
	}

	public String getNumRegistro() {
		return numRegistro;
	}

	public void setNumRegistro(String numRegistro) {
		this.numRegistro = numRegistro;
	}

	public String getTipoCorrespondencia() {
		return tipoCorrespondencia;
	}

	public void setTipoCorrespondencia(String tipoCorrespondencia) {
		this.tipoCorrespondencia = tipoCorrespondencia;
	}
}
