/*
 * Gives local beans read-only access to a sending system's code and dirServicio.
 */
package es.zallenex.sn.server.entity;

import javax.ejb.EJBLocalObject;

/**
 * Vista local de un sistema emisor (clave codEmisor); dirServicio es la clase ConexionEmisor que recibe los cambios de estado.
 */
public interface SistemaEmisorEntityLocal extends EJBLocalObject {

	public String getCodEmisor();

	public String getDirServicio();
}
