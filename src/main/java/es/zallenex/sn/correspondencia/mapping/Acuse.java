/*
 * Base for acknowledgement content: adds the remesa code and the ncc number, both Long and null
 * until set, to Contenido's common fields.
 */
package es.zallenex.sn.correspondencia.mapping;

public class Acuse extends Contenido {
	private Long codRemesa;
	private Long ncc;

	/**
	 * Runs Contenido's implicit constructor, so every field starts null.
	 */
	public Acuse() {
		super();
	}

	public Long getCodRemesa() {
		return codRemesa;
	}

	public void setCodRemesa(Long codRemesa) {
		this.codRemesa = codRemesa;
	}

	public Long getNcc() {
		return ncc;
	}

	public void setNcc(Long ncc) {
		this.ncc = ncc;
	}
}
