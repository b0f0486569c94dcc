/*
 * Exposes a document to other beans in the same JVM. Content and subject have no setters here, so
 * after create they can only be read, while the other fields can still be changed.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.EJBLocalObject;

/**
 * Vista local del documento de una notificacion, compartido por sus destinatarios (clave Long).
 */
public interface DocNotificacionEntityLocal extends EJBLocalObject {

	public byte[] getNotificacion();

	public String getAsunto();

	public String getCuerpo();

	public void setCuerpo(String cuerpo);

	public Date getFechaRegistro();

	public void setFechaRegistro(Date fechaRegistro);

	public String getNumExpediente();

	public void setNumExpediente(String numExpediente);

	public String getNumRegistro();

	public void setNumRegistro(String numRegistro);

	public String getNombreArchivo();

	public void setNombreArchivo(String nombreArchivo);
}
