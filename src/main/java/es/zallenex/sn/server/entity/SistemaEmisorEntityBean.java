/*
 * Declares a sending system's code and the class name kept in dirServicio as container-managed
 * fields, with no create method.
 */
package es.zallenex.sn.server.entity;

/**
 * Sistema emisor de notificaciones (CMP 2.x); dirServicio es su clase ConexionEmisor.
 */
public abstract class SistemaEmisorEntityBean extends EntidadCMP {

	public abstract String getCodEmisor();

	public abstract void setCodEmisor(String codEmisor);

	public abstract String getDirServicio();

	public abstract void setDirServicio(String dirServicio);
}
