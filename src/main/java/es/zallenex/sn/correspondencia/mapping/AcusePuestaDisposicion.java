/*
 * Acuse subtype adding one signature string, firmaSNTSAc; AcuseRecibo builds on it.
 */
package es.zallenex.sn.correspondencia.mapping;

public class AcusePuestaDisposicion extends Acuse {
	private String firmaSNTSAc;

	public String getFirmaSNTSAc() {
		return firmaSNTSAc;
	}

	public void setFirmaSNTSAc(String firmaSNTSAc) {
		this.firmaSNTSAc = firmaSNTSAc;
	}
}
