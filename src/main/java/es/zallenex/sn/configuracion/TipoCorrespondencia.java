/*
 * Serializable holder of a tipoCorrespondencia code, a descripcion and an encriptar flag, each
 * with a plain getter and setter. The flag is a primitive boolean, so it reads false until set,
 * while the two strings start as null.
 */
package es.zallenex.sn.configuracion;

import java.io.Serializable;

public class TipoCorrespondencia implements Serializable {
	
	private String tipoCorrespondencia;
	private String descripcion;	
	private boolean encriptar;

	public String getTipoCorrespondencia() {
		return tipoCorrespondencia;
	}
	public void setTipoCorrespondencia(String tipoCorrespondencia) {
		this.tipoCorrespondencia = tipoCorrespondencia;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public boolean getEncriptar() {
		return encriptar;
	}
	public void setEncriptar(boolean encriptarBoolean) {
		this.encriptar = encriptarBoolean;
	}

	
	
	
}
