/*
 * Carries the data of one notification as a Serializable bean: registration and file numbers, the
 * procedure code, nombreRS, ncc and nifCif, several dates, tipoAcuse, motivo, codError, the
 * sistemaEmisor code and an estado code. Each field has one getter and one setter that store or
 * return it as given, with no check and no conversion, so any field can be null and nothing ties
 * the dates or the estado to one another.
 */
package es.zallenex.sn.correspondencia;

import java.io.Serializable;
import java.util.Date;

public class InfoNotificacion implements Serializable {

	private String numRegistro;
	/**
	 * The Date fields are kept and returned as the same mutable objects, so changing a Date after
	 * passing it in or reading it out also changes what this object holds.
	 */
	private Date fechaRegistro;
	private String numExpediente;  
	private String codProcedimiento;  
	private String nombreRS;
	/**
	 * A Long rather than a long, so an unset ncc is null and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Long ncc;
	private String nifCif;  
	private Date fechaCreacion;
	private Date fechaAdmision;
	private Date fechaPuestaDisposicion;
	private Date fechaAnulacion;
	private String tipoAcuse;
	private String motivo;
	private String codError;
	private String sistemaEmisor;
	private String estado;
	private Date fechaRecibido;
	
	public void setNumRegistro(String numregistroNotificacion) {
		this.numRegistro = numregistroNotificacion ;	
	}	
	
	public String getNumRegistro() {
		return numRegistro; 
	}
	
	public void setFechaRegistro(Date fechaRegistroNotificacion) {
		this.fechaRegistro = fechaRegistroNotificacion ;	
	}	
	
	public Date getFechaRegistro() {
		return fechaRegistro ; 
	}	

	public void setNumExpediente(String numExpedienteNotificacion) {
		this.numExpediente = numExpedienteNotificacion ;	
	}	
	
	public String getNumExpediente() {
		return numExpediente; 
	}
	
	public String getCodProcedimiento() { return codProcedimiento; }
	public void setCodProcedimiento(String codProcedimiento) { this.codProcedimiento = codProcedimiento; }

	public String getNombreRS() { return nombreRS; }
	public void setNombreRS(String nombreRS) { this.nombreRS = nombreRS; }	
		
	public Long getNcc() {
		return ncc;
	}
	
	public void setNcc(Long ncc) {
		this.ncc = ncc;
	}
	
	public String getNifCif() { return nifCif; }
	public void setNifCif(String nifCif) { this.nifCif = nifCif; }	
	
	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public Date getFechaAdmision() { return fechaAdmision; }
	public void setFechaAdmision(Date fechaAdmision) { this.fechaAdmision = fechaAdmision; }
	
	public Date getFechaPuestaDisposicion() {
		return fechaPuestaDisposicion;
	}
	 
	public void setFechaPuestaDisposicion(Date fechaPuestaDisposicion) {
		this.fechaPuestaDisposicion = fechaPuestaDisposicion;
	}
	
	public Date getFechaAnulacion() { return fechaAnulacion; }
	public void setFechaAnulacion(Date fechaAnulacion) { this.fechaAnulacion = fechaAnulacion; }
	
	public String getTipoAcuse() {
		return tipoAcuse;
	}
	
	public void setTipoAcuse(String tipoAcuse) {
		this.tipoAcuse = tipoAcuse;
	}
	
	public String getMotivo() { return motivo; }
	public void setMotivo(String motivo) { this.motivo = motivo; }	
	
	public String getCodError() {
		return codError;
	}
	
	public void setCodError(String codError) {
		this.codError = codError;
	}
	
	public String getSistemaEmisor() {
		return sistemaEmisor;
	}
	
	public void setSistemaEmisor(String sistemaEmisor) {
		this.sistemaEmisor = sistemaEmisor;
	}
	
	public String getEstado() {
		return estado;
	}
	
	/**
	 * The code is stored as given; nothing in this class limits it to any list of values.
	 */
	public void setEstado(String codEstado) {
		this.estado = codEstado;
	}
	
	public Date getFechaRecibido() {
		return fechaRecibido;
	}
	
	public void setFechaRecibido(Date fechaRecibido) {
		this.fechaRecibido = fechaRecibido;
	}
}
