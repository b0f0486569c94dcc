/*
 * Holds one procedure's descriptive data, its two validity dates, a URL, a state string and, for
 * each of three events, an email subject, an email body and an SMS text. Every member is a plain
 * field with a getter and setter pair; no method reads another field or checks a value, so any
 * consistency between fields is left to whoever fills the object. It implements Serializable, so
 * all of these fields travel with it.
 */
package es.zallenex.sn.correspondencia;

import java.io.Serializable;
import java.util.Date;

public class Procedimiento implements Serializable {
	
	private String codProcedimiento; 
	private String tipoProcedimiento; 
	private String descripcion; 
	private String organismoEmisor; 
	private String categoria; 
	/**
	 * The two validity dates are separate fields; neither setter compares them, so an end date
	 * earlier than the start date is accepted.
	 */
	private Date fechaInicioVigencia; 
	private Date fechaFinVigencia; 
	private String direccionURL;
	/**
	 * A free string with no validation here, unlike a value bound to a fixed set of codes.
	 */
	private String estado;
	/**
	 * Each event has its own email subject, email body and SMS text. The events are alta, baja and
	 * modif.
	 */
	private String altaAsuntoEmail;
	private String altaMensajeEmail;
	private String altaMensajeSMS;
	/**
	 * The baja trio mirrors the alta trio field for field, and the modif trio follows the same
	 * shape; adding a channel means adding one field and one accessor pair per event to keep the
	 * three sets aligned.
	 */
	private String bajaAsuntoEmail;
	private String bajaMensajeEmail;
	private String bajaMensajeSMS;
	private String modifAsuntoEmail;
	private String modifMensajeEmail;
	private String modifMensajeSMS;
		
	public String getCodProcedimiento() { return codProcedimiento; }
	public void setCodProcedimiento(String codProcedimiento) { this.codProcedimiento = codProcedimiento; }

	public String getTipoProcedimiento() { return tipoProcedimiento; }
	public void setTipoProcedimiento(String tipoProcedimiento) { this.tipoProcedimiento = tipoProcedimiento; }

	public String getDescripcion() { return descripcion; }
	public void setDescripcion(String descripcion) { this.descripcion = descripcion; }

	public String getOrganismoEmisor() { return organismoEmisor; }
	public void setOrganismoEmisor(String organismoEmisor) { this.organismoEmisor = organismoEmisor; }

	public String getCategoria() { return categoria; }
	public void setCategoria(String categoria) { this.categoria = categoria; }

	public Date getFechaInicioVigencia() { return fechaInicioVigencia; }
	public void setFechaInicioVigencia(Date fechaInicioVigencia) { this.fechaInicioVigencia = fechaInicioVigencia; }

	public Date getFechaFinVigencia() { return fechaFinVigencia; }
	public void setFechaFinVigencia(Date fechaFinVigencia) { this.fechaFinVigencia = fechaFinVigencia; }

	public String getDireccionURL() {
		return direccionURL;
	}

	public void setDireccionURL(String direccionURL) {
		this.direccionURL = direccionURL;
	}
	
	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
	
	/**
	 * The nine message setters and getters below store and return their text as given, null
	 * included; which text belongs to which event follows only from the method name, so calling
	 * the wrong setter silently files the text under the wrong event.
	 */
	public void setAltaAsuntoEmail(String asunto){
		this.altaAsuntoEmail = asunto;
	}
	public String getAltaAsuntoEmail(){
		return this.altaAsuntoEmail;
	}

	public void setAltaMensajeEmail(String mensaje){
		this.altaMensajeEmail = mensaje;
	}
	public String getAltaMensajeEmail(){
		return this.altaMensajeEmail;
	}

	public void setAltaMensajeSMS(String mensaje){
		this.altaMensajeSMS = mensaje;
	}
	public String getAltaMensajeSMS(){
		return this.altaMensajeSMS;
	}
	

	public void setBajaAsuntoEmail(String asunto){
		this.bajaAsuntoEmail = asunto;
	}
	public String getBajaAsuntoEmail(){
		return this.bajaAsuntoEmail;
	}

	public void setBajaMensajeEmail(String mensaje){
		this.bajaMensajeEmail = mensaje;
	}
	public String getBajaMensajeEmail(){
		return this.bajaMensajeEmail;
	}

	public void setBajaMensajeSMS(String mensaje){
		this.bajaMensajeSMS = mensaje;
	}
	public String getBajaMensajeSMS(){
		return this.bajaMensajeSMS;
	}
	
	
	public void setModifAsuntoEmail(String asunto){
		this.modifAsuntoEmail = asunto;
	}
	public String getModifAsuntoEmail(){
		return this.modifAsuntoEmail;
	}

	public void setModifMensajeEmail(String mensaje){
		this.modifMensajeEmail = mensaje;
	}
	public String getModifMensajeEmail(){
		return this.modifMensajeEmail;
	}

	public void setModifMensajeSMS(String mensaje){
		this.modifMensajeSMS = mensaje;
	}
	public String getModifMensajeSMS(){
		return this.modifMensajeSMS;
	}
	
		
}
