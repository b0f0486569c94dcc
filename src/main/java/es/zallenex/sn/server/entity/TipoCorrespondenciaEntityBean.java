/*
 * Declares a correspondence type keyed by its name, with the flag for encrypting its documents, as
 * container-managed fields with no create method.
 */
package es.zallenex.sn.server.entity;

/**
 * Tipo de correspondencia (CMP 2.x); encriptar dice si sus documentos se cifran.
 */
public abstract class TipoCorrespondenciaEntityBean extends EntidadCMP {

	public abstract String getTipoCorrespondencia();

	public abstract void setTipoCorrespondencia(String tipoCorrespondencia);

	public abstract boolean getEncriptar();

	public abstract void setEncriptar(boolean encriptar);
}
