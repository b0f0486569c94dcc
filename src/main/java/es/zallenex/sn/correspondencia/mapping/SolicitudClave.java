/*
 * Key request built on Contenido: remesa code, encryption key, emitter, correspondence type and
 * ncc, each stored as given. It repeats SolicitudAcuse's fields but extends Contenido directly, so
 * it is not a SolicitudAcuse, and code typed against that class will not accept it.
 */
package es.zallenex.sn.correspondencia.mapping;

public class SolicitudClave extends Contenido {
	private Long codRemesa;
	private String claveEncriptacion;
	private String codEmisor;
	private String tipoCorrespondencia;
	private Long ncc;

	public Long getCodRemesa() {
		return codRemesa;
	}

	public void setCodRemesa(Long codRemesa) {
		this.codRemesa = codRemesa;
	}

	public String getClaveEncriptacion() {
		return claveEncriptacion;
	}

	public void setClaveEncriptacion(String claveEncriptacion) {
		this.claveEncriptacion = claveEncriptacion;
	}

	public String getCodEmisor() {
		return codEmisor;
	}

	public void setCodEmisor(String codEmisor) {
		this.codEmisor = codEmisor;
	}

	public String getTipoCorrespondencia() {
		return tipoCorrespondencia;
	}

	public void setTipoCorrespondencia(String tipoCorrespondencia) {
		this.tipoCorrespondencia = tipoCorrespondencia;
	}

	public Long getNcc() {
		return ncc;
	}

	public void setNcc(Long ncc) {
		this.ncc = ncc;
	}

	/**
	 * Runs Contenido's implicit constructor, so every field, including claveEncriptacion, starts
	 * null.
	 */
	public SolicitudClave() {
		super();
	}
}
