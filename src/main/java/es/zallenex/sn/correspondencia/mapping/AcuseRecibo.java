/*
 * Receipt acknowledgement. Through AcusePuestaDisposicion it also holds firmaSNTSAc, remesa code,
 * ncc and the Contenido fields, and it adds the acknowledgement type, a rejection reason and the
 * user's signature.
 */
package es.zallenex.sn.correspondencia.mapping;

public class AcuseRecibo extends AcusePuestaDisposicion {
	private String tipoAcuse;
	/**
	 * Set independently of tipoAcuse; the class does not tie one to the other.
	 */
	private String motivoRechazo;
	private String firmaUsuario;

	public String getTipoAcuse() {
		return tipoAcuse;
	}

	public void setTipoAcuse(String tipoAcuse) {
		this.tipoAcuse = tipoAcuse;
	}

	public String getMotivoRechazo() {
		return motivoRechazo;
	}

	public void setMotivoRechazo(String motivoRechazo) {
		this.motivoRechazo = motivoRechazo;
	}

	public String getFirmaUsuario() {
		return firmaUsuario;
	}

	public void setFirmaUsuario(String firmaUsuario) {
		this.firmaUsuario = firmaUsuario;
	}
}
