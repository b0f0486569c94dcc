/*
 * Declares a procedure's code and type as container-managed fields; with no ejbCreate, procedures
 * are read through this bean but never created.
 */
package es.zallenex.sn.server.entity;

/**
 * Procedimiento al que se suscriben los usuarios (CMP 2.x).
 */
public abstract class ProcedimientoEntityBean extends EntidadCMP {

	public abstract String getCodProcedimiento();

	public abstract void setCodProcedimiento(String codProcedimiento);

	public abstract String getTipoProcedimiento();

	public abstract void setTipoProcedimiento(String tipoProcedimiento);
}
