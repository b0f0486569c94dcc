/*
 * Lets other local beans read and update a notification. Document, subscription and correspondence
 * type have only getters here, so they stay fixed from creation, while the batch, state, dates,
 * receipt and key can be changed.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.EJBLocalObject;

/**
 * Vista local de una notificacion (clave ncc, Long).
 */
public interface NotificacionEntityLocal extends EJBLocalObject {

	public SuscripcionEntityLocal getSuscripcion();

	public DocNotificacionEntityLocal getDocNotificacion();

	public RemesaEntityLocal getRemesa();

	/**
	 * Passing null clears the link to the batch without removing the notification itself.
	 */
	public void setRemesa(RemesaEntityLocal remesa);

	public String getTipoCorrespondencia();

	public String getEstado();

	public void setEstado(String estado);

	public String getCodError();

	public void setCodError(String codError);

	public Date getFechaCreacion();

	public void setFechaCreacion(Date fechaCreacion);

	public Date getFechaAdmision();

	public void setFechaAdmision(Date fechaAdmision);

	public Date getFechaPuestaDisposicion();

	public void setFechaPuestaDisposicion(Date fechaPuestaDisposicion);

	public Date getFechaRecibido();

	public void setFechaRecibido(Date fechaRecibido);

	public Date getFechaAnulacion();

	public void setFechaAnulacion(Date fechaAnulacion);

	public String getMotivo();

	public void setMotivo(String motivo);

	public String getSistemaEmisor();

	public void setSistemaEmisor(String sistemaEmisor);

	public String getTipoAcuse();

	public void setTipoAcuse(String tipoAcuse);

	public byte[] getAcuseRecibo();

	public void setAcuseRecibo(byte[] acuseRecibo);

	public byte[] getClaveEncriptacion();

	public void setClaveEncriptacion(byte[] claveEncriptacion);
}
