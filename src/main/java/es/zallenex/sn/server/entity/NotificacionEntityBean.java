/*
 * Declares one recipient's notification: its state fields, the date of each step, a receipt and a
 * key held as bytes, and three container-managed relations to its document, subscription and
 * batch. Creation is split in two. ejbCreate stores only tipoCorrespondencia, and ejbPostCreate
 * links the document and subscription. estado, the dates and remesa stay null until later calls
 * set them.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * Notificacion de un destinatario (CMP 2.x). El ncc lo genera el contenedor.
 */
public abstract class NotificacionEntityBean extends EntidadCMP {

	public abstract Long getNcc();

	public abstract void setNcc(Long ncc);

	public abstract String getTipoCorrespondencia();

	public abstract void setTipoCorrespondencia(String tipoCorrespondencia);

	public abstract String getEstado();

	public abstract void setEstado(String estado);

	public abstract String getCodError();

	public abstract void setCodError(String codError);

	public abstract Date getFechaCreacion();

	public abstract void setFechaCreacion(Date fechaCreacion);

	public abstract Date getFechaAdmision();

	public abstract void setFechaAdmision(Date fechaAdmision);

	public abstract Date getFechaPuestaDisposicion();

	public abstract void setFechaPuestaDisposicion(Date fechaPuestaDisposicion);

	public abstract Date getFechaRecibido();

	public abstract void setFechaRecibido(Date fechaRecibido);

	public abstract Date getFechaAnulacion();

	public abstract void setFechaAnulacion(Date fechaAnulacion);

	public abstract String getMotivo();

	public abstract void setMotivo(String motivo);

	public abstract String getSistemaEmisor();

	public abstract void setSistemaEmisor(String sistemaEmisor);

	public abstract String getTipoAcuse();

	public abstract void setTipoAcuse(String tipoAcuse);

	public abstract byte[] getAcuseRecibo();

	public abstract void setAcuseRecibo(byte[] acuseRecibo);

	public abstract byte[] getClaveEncriptacion();

	public abstract void setClaveEncriptacion(byte[] claveEncriptacion);

	/**
	 * The container keeps these links. Several notifications can point to the same document, and
	 * that is how one document is shared by its recipients.
	 */
	public abstract SuscripcionEntityLocal getSuscripcion();

	public abstract void setSuscripcion(SuscripcionEntityLocal suscripcion);

	public abstract DocNotificacionEntityLocal getDocNotificacion();

	public abstract void setDocNotificacion(DocNotificacionEntityLocal docNotificacion);

	public abstract RemesaEntityLocal getRemesa();

	/**
	 * remesa stays null at creation and is assigned later through the local view.
	 */
	public abstract void setRemesa(RemesaEntityLocal remesa);

	/**
	 * Returns null so the container generates ncc. The document and subscription arguments go
	 * unused here because relations cannot be set before the entity has its identity.
	 */
	public Long ejbCreate(DocNotificacionEntityLocal docNotificacion, SuscripcionEntityLocal suscripcion, String tipoCorrespondencia) throws CreateException {
		setTipoCorrespondencia(tipoCorrespondencia);
		return null;
	}

	/**
	 * Receives the same arguments as ejbCreate. This is the first point where relationship fields
	 * may be set, so moving these calls into ejbCreate would fail at runtime.
	 */
	public void ejbPostCreate(DocNotificacionEntityLocal docNotificacion, SuscripcionEntityLocal suscripcion, String tipoCorrespondencia) {
		setDocNotificacion(docNotificacion);
		setSuscripcion(suscripcion);
	}
}
