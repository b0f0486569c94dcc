/*
 * Offers read-only access to a procedure's code and type for other local beans.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.EJBLocalObject;

/**
 * Vista local de un procedimiento (clave codProcedimiento).
 */
public interface ProcedimientoEntityLocal extends EJBLocalObject {

	public String getCodProcedimiento();

	public String getTipoProcedimiento();
}
