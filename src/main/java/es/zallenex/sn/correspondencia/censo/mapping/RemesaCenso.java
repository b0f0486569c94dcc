/*
 * Extends Remesa with a bloques string and the last Suscripcion handled, which start as an empty
 * string and null.
 */
package es.zallenex.sn.correspondencia.censo.mapping;

import es.zallenex.sn.correspondencia.mapping.Remesa;

public class RemesaCenso extends Remesa {
	private String bloques;
	private Suscripcion ultimoUsuario;

	public String getBloques(){
		return bloques;
	}
	
	public void setBloques(String bloques){
		this.bloques=bloques;
	}
	
	public Suscripcion getUltimoUsuario(){
		return ultimoUsuario;
	}
	
	public void setUltimoUsuario(Suscripcion ultimoUsuario){
		this.ultimoUsuario=ultimoUsuario;
	}
	
	/**
	 * Remesa's constructor runs first, so contenidos is already an empty list when bloques and
	 * ultimoUsuario are set here.
	 */
	public RemesaCenso(){
		this.bloques="";
		this.ultimoUsuario=null;
	}
}
