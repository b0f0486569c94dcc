/*
 * Declares a census user keyed by an idUsuario the caller supplies. All of its other fields are
 * fixed at creation.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.CreateException;

/**
 * Usuario del censo (CMP 2.x).
 */
public abstract class UsuarioEntityBean extends EntidadCMP {

	public abstract String getIdUsuario();

	public abstract void setIdUsuario(String idUsuario);

	public abstract String getDeu();

	public abstract void setDeu(String deu);

	public abstract String getTipoPersona();

	public abstract void setTipoPersona(String tipoPersona);

	public abstract String getNifCif();

	public abstract void setNifCif(String nifCif);

	public abstract String getNombre();

	public abstract void setNombre(String nombre);

	public abstract String getCodPrestador();

	public abstract void setCodPrestador(String codPrestador);

	/**
	 * Copies every argument into its field. Unlike the other entities here, the key is not
	 * generated, and the method returns the caller's idUsuario.
	 */
	public String ejbCreate(String idUsuario, String deu, String tipoPersona, String nifCif, String nombre, String codPrestador) throws CreateException {
		setIdUsuario(idUsuario);
		setDeu(deu);
		setTipoPersona(tipoPersona);
		setNifCif(nifCif);
		setNombre(nombre);
		setCodPrestador(codPrestador);
		return idUsuario;
	}

	public void ejbPostCreate(String idUsuario, String deu, String tipoPersona, String nifCif, String nombre, String codPrestador) {
	}
}
