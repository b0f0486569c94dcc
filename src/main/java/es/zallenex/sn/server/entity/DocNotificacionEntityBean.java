/*
 * Declares the persistent fields of a notification document as abstract accessors that the
 * container implements. Only the document bytes and the subject are set at creation; the remaining
 * fields are filled later through the local view.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * Documento de una notificacion, compartido por sus destinatarios (CMP 2.x). La clave la genera el contenedor.
 */
public abstract class DocNotificacionEntityBean extends EntidadCMP {

	public abstract Long getCodNotificacion();

	public abstract void setCodNotificacion(Long codNotificacion);

	public abstract byte[] getNotificacion();

	public abstract void setNotificacion(byte[] notificacion);

	public abstract String getAsunto();

	public abstract void setAsunto(String asunto);

	public abstract String getCuerpo();

	public abstract void setCuerpo(String cuerpo);

	public abstract Date getFechaRegistro();

	public abstract void setFechaRegistro(Date fechaRegistro);

	public abstract String getNumExpediente();

	public abstract void setNumExpediente(String numExpediente);

	public abstract String getNumRegistro();

	public abstract void setNumRegistro(String numRegistro);

	public abstract String getNombreArchivo();

	public abstract void setNombreArchivo(String nombreArchivo);

	/**
	 * Returns null because under CMP the container builds the key itself; codNotificacion is never
	 * set here.
	 */
	public Long ejbCreate(byte[] notificacion, String asunto) throws CreateException {
		setNotificacion(notificacion);
		setAsunto(asunto);
		return null;
	}

	/**
	 * There are no relationship fields to set, so nothing remains to do after creation.
	 */
	public void ejbPostCreate(byte[] notificacion, String asunto) {
	}
}
