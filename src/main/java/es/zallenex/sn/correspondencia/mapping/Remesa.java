/*
 * Header of a batch: code, emitter, error code, signature and correspondence type, plus a list of
 * contents. RemesaCenso and RemesaClave extend it with their own fields. The list is raw, so
 * nothing stops mixed element types, and readers must cast what they take out.
 */
package es.zallenex.sn.correspondencia.mapping;

import java.io.Serializable;
import java.util.ArrayList;

public class Remesa implements Serializable {
	private Long codRemesa;
	private String codEmisor;
	private String codError;
	private String firma;
	private String tipoCorrespondencia;

	/**
	 * getContenidos returns this list itself, not a copy, so adding to the returned list changes
	 * this Remesa.
	 */
	private ArrayList contenidos;

	public Long getCodRemesa() {
		return codRemesa;
	}
	
	public String getTipoCorrespondencia(){
		return tipoCorrespondencia;
	}
	
	public void setTipoCorrespondencia(String tipoCorrespondencia){
		this.tipoCorrespondencia = tipoCorrespondencia;
	}
	
	public void setCodRemesa(Long codRemesa) {
		this.codRemesa = codRemesa;
	}

	public String getCodEmisor() {
		return codEmisor;
	}

	public void setCodEmisor(String codEmisor) {
		this.codEmisor = codEmisor;
	}

	public String getCodError() {
		return codError;
	}

	public void setCodError(String codError) {
		this.codError = codError;
	}

	public String getFirma() {
		return firma;
	}

	public void setFirma(String firma) {
		this.firma = firma;
	}

	public ArrayList getContenidos() {
		return contenidos;
	}

	/**
	 * Replaces the list reference; passing null makes getContenidos return null.
	 */
	public void setContenidos(ArrayList contenidos) {
		this.contenidos = contenidos;
	}

	/**
	 * Subclass constructors reach this one, so contenidos also starts as an empty list in
	 * RemesaCenso and RemesaClave.
	 */
	public Remesa() {
		contenidos = new ArrayList();
	}
}
