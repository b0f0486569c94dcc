/*
 * Abstract acknowledgement request on top of Contenido. It adds remesa code, emitter, ncc and
 * correspondence type, each stored unchecked. Only concrete subclasses can be created.
 */
package es.zallenex.sn.correspondencia.mapping;

public abstract class SolicitudAcuse extends Contenido {
	private Long codRemesa;
	private String codEmisor;
	/**
	 * Long so it can stay null until set; the setter does not check it.
	 */
	private Long ncc;
	private String tipoCorrespondencia;

	public SolicitudAcuse() {
		super();
	}

	public Long getCodRemesa() {
		return codRemesa;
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
	
	public String getTipoCorrespondencia(){
		return this.tipoCorrespondencia;
	}
	
	public void setTipoCorrespondencia(String tipoCorrespondencia){
		this.tipoCorrespondencia = tipoCorrespondencia;
	}
	
	public Long getNcc(){
		return this.ncc;
	}
	
	public void setNcc(Long ncc){
		this.ncc = ncc;
	}
}
