/*
 * Serializable holder of three strings, codEmisor, dirServicio and descripcion, each set and read
 * through its own getter and setter with no checks, so any of them may stay null.
 */
package es.zallenex.sn.configuracion;

import java.io.Serializable;

public class SistemaEmisor implements Serializable {
	
	private String codEmisor;
	private String dirServicio;
	private String descripcion;
	
	public String getCodEmisor() {
		return codEmisor;
	}
	public void setCodEmisor(String codEmisor) {
		this.codEmisor = codEmisor;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getDirServicio() {
		return dirServicio;
	}
	public void setDirServicio(String dirServicio) {
		this.dirServicio = dirServicio;
	}
	
}
