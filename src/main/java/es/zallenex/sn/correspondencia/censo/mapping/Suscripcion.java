/*
 * A census subscription entry built on Contenido. Besides the inherited nif, DEU, fecha, hora,
 * codError and estado, it carries procedure code and type, person type, name and provider, all as
 * strings stored unchecked. RemesaCenso keeps one of these as its ultimoUsuario.
 */
package es.zallenex.sn.correspondencia.censo.mapping;

import es.zallenex.sn.correspondencia.mapping.Contenido;

public class Suscripcion extends Contenido {
	private String codProcedimiento;
	private String tipoPersona;
	private String nombreRS;
	private String prestador;
	private String tipoProcedimiento;
	
	public String getCodProcedimiento(){
		return codProcedimiento;
	}
	
	public void setCodProcedimiento(String codProcedimiento){
		this.codProcedimiento = codProcedimiento;
	}
	
	public String getTipoPersona(){
		return tipoPersona;
	}
	
	public void setTipoPersona(String tipoPersona){
		this.tipoPersona =  tipoPersona;
	}
	
	public String getNombreRS(){
		return nombreRS;
	}
	
	public void setNombreRS(String nombreRs){
		this.nombreRS = nombreRs;
	}
	
	public String getPrestador(){
		return prestador;
	}
	
	public void setPrestador(String prestador){
		this.prestador = prestador;
	}
	
	public String getTipoProcedimiento(){
		return tipoProcedimiento;
	}
	
	public void setTipoProcedimiento(String tipoProcedimiento){
		this.tipoProcedimiento = tipoProcedimiento;
	}
	
	/**
	 * Contenido declares no constructor, so this sets nothing and every field, own and inherited,
	 * starts null.
	 */
	public Suscripcion(){
		super();
	}
}
