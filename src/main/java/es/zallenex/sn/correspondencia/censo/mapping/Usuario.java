/*
 * Flat, unchecked bean for one user record. It holds identity fields like InfoUsuario, plus
 * status, status date and time, error code and procedure data. It neither extends Contenido nor
 * implements Serializable, so it declares its own estado, fechaEstado, horaEstado and codError
 * instead of inheriting them the way Suscripcion does.
 */
package es.zallenex.sn.correspondencia.censo.mapping;

public class Usuario {
	private String deu;
	private String tipoPersona;
	private String nifCif;
	private String nombreRS;
	private String codPrestador;
	/**
	 * estado, fechaEstado and horaEstado are separate strings; nothing here parses, formats or
	 * checks that they agree.
	 */
	private String estado;
	private String fechaEstado;
	private String horaEstado;
	private String codError;
	private String codProcedimiento;
	private String tipoProcedimiento;

	public String getDeu() {
		return deu;
	}

	/**
	 * Setter parameter names differ from the field names in case or length, for example DEU and
	 * codProc. Each setter only assigns, so any string, including null or empty, is kept as is.
	 */
	public void setDeu(String DEU) {
		this.deu = DEU;
	}

	public String getTipoPersona() {
		return tipoPersona;
	}

	public void setTipoPersona(String tipoPersona) {
		this.tipoPersona = tipoPersona;
	}

	public String getNifCif() {
		return nifCif;
	}

	public void setNifCif(String NIFCIF) {
		this.nifCif = NIFCIF;
	}

	public String getNombreRS() {
		return nombreRS;
	}

	public void setNombreRS(String NombreRS) {
		this.nombreRS = NombreRS;
	}

	public String getCodPrestador() {
		return codPrestador;
	}

	public void setCodPrestador(String codPrestador) {
		this.codPrestador = codPrestador;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFechaEstado() {
		return fechaEstado;
	}

	public void setFechaEstado(String fechaEstado) {
		this.fechaEstado = fechaEstado;
	}

	public String getHoraEstado() {
		return horaEstado;
	}

	public void setHoraEstado(String horaEstado) {
		this.horaEstado = horaEstado;
	}

	public String getCodError() {
		return codError;
	}

	public void setCodError(String codError) {
		this.codError = codError;
	}

	public String getCodProcedimiento(){
		return codProcedimiento;
	}
	
	public void setCodProcedimiento(String codProc){
		this.codProcedimiento = codProc;
	}
	
	public String getTipoProcedimiento(){
		return tipoProcedimiento;
	}
	
	public void setTipoProcedimiento(String tipoProc){
		this.tipoProcedimiento = tipoProc;
	}
}
