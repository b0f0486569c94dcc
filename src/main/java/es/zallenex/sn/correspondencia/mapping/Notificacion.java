/*
 * One notification built on Contenido: document, file name, signature, registry number and date,
 * expediente, subject, body, procedure code and type, name, and a Long ncc. Every setter stores
 * its argument as given except setCuerpo, which trims. Contenido already makes the class
 * Serializable, so listing the interface again changes nothing.
 */
package es.zallenex.sn.correspondencia.mapping;

import java.io.Serializable;

public class Notificacion extends Contenido implements Serializable {
	/**
	 * documento and firma are plain strings; this class neither encodes, decodes nor checks their
	 * content.
	 */
	private String documento;
	private String nombreArchivo;
	private String firma;
	private String numRegistro;
	/**
	 * The registry date is a string like the other dates in these classes, so no date format is
	 * enforced.
	 */
	private String fechaRegistro;
	private String numExpediente;
	private String asunto;
	private String cuerpo;
	private String codProcedimiento;
	private String nombreRS;
	private String tipoProcedimiento;
	/**
	 * A Long, like ncc in Acuse, SolicitudAcuse and SolicitudClave, so it is null until set.
	 */
	private Long ncc;

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String docNotificacion) {
		this.documento = docNotificacion;
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	public String getFirma() {
		return firma;
	}

	public void setFirma(String firmaNotificacion) {
		this.firma = firmaNotificacion;
	}

	public String getNumRegistro() {
		return numRegistro;
	}

	public void setNumRegistro(String numregistroNotificacion) {
		this.numRegistro = numregistroNotificacion;
	}

	public String getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(String fechaRegistroNotificacion) {
		this.fechaRegistro = fechaRegistroNotificacion;
	}

	public String getNumExpediente() {
		return numExpediente;
	}

	public void setNumExpediente(String numExpedienteNotificacion) {
		this.numExpediente = numExpedienteNotificacion;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	/**
	 * Returns the value as setCuerpo left it, already trimmed, or null.
	 */
	public String getCuerpo() {
		return cuerpo;
	}

	/**
	 * Stores the body trimmed, e.g. "  Texto \n" becomes "Texto". A null body, which the
	 * notification may have, is stored as null like every other setter here.
	 */
	public void setCuerpo(String cuerpo) {
		this.cuerpo = (cuerpo == null) ? null : cuerpo.trim();
	}
	
	public String getCodProcedimiento(){
		return codProcedimiento;
	}
	
	public void setCodProcedimiento(String codProcedimiento){
		this.codProcedimiento = codProcedimiento;
	}
	
	public String getNombreRS(){
		return nombreRS;
	}
	
	public void setNombreRS(String nombreRS){
		this.nombreRS = nombreRS;
	}
	
	public String getTipoProcedimiento(){
		return tipoProcedimiento;
	}
	
	public void setTipoProcedimiento(String tipoProcedimiento){
		this.tipoProcedimiento = tipoProcedimiento;
	}
	
	public Long getNcc(){
		return ncc;
	}
	
	public void setNcc(Long ncc){
		this.ncc = ncc;
	}
	
	/**
	 * Contenido's implicit constructor runs, so all fields start null.
	 */
	public Notificacion() {
		super();
	}

}
