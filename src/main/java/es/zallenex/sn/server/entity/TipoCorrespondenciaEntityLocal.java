/*
 * Read-only view of a correspondence type and whether its documents are encrypted.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.EJBLocalObject;

/**
 * Vista local de un tipo de correspondencia (clave tipoCorrespondencia).
 */
public interface TipoCorrespondenciaEntityLocal extends EJBLocalObject {

	public String getTipoCorrespondencia();

	public boolean getEncriptar();
}
