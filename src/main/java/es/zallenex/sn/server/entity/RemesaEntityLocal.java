/*
 * Exposes a batch's sender and lets callers record its send date, error code and last
 * subscription. Correspondence and batch types have no accessors here, so this view cannot read or
 * change them.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.EJBLocalObject;

/**
 * Vista local de una remesa enviada (clave codRemesa, Long).
 */
public interface RemesaEntityLocal extends EJBLocalObject {

	public String getCodEmisor();

	public Date getFechaEnvio();

	public void setFechaEnvio(Date fechaEnvio);

	public String getCodError();

	public void setCodError(String codError);

	public SuscripcionEntityLocal getUltSuscripcion();

	public void setUltSuscripcion(SuscripcionEntityLocal ultSuscripcion);
}
