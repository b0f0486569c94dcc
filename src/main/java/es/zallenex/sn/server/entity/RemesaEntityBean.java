/*
 * Declares a batch record whose key the container generates. Creation stores the sender,
 * correspondence type and batch type, and the send date, error code and last subscription are set
 * afterwards through the local view.
 */
package es.zallenex.sn.server.entity;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * Remesa enviada a SNTS o PC (CMP 2.x). El codigo lo genera el contenedor.
 */
public abstract class RemesaEntityBean extends EntidadCMP {

	public abstract Long getCodRemesa();

	public abstract void setCodRemesa(Long codRemesa);

	public abstract String getCodEmisor();

	public abstract void setCodEmisor(String codEmisor);

	public abstract String getTipoCorrespondencia();

	public abstract void setTipoCorrespondencia(String tipoCorrespondencia);

	public abstract String getTipoRemesa();

	public abstract void setTipoRemesa(String tipoRemesa);

	public abstract Date getFechaEnvio();

	public abstract void setFechaEnvio(Date fechaEnvio);

	public abstract String getCodError();

	public abstract void setCodError(String codError);

	/**
	 * Relation to one subscription, kept by the container and left null until set through
	 * RemesaEntityLocal.
	 */
	public abstract SuscripcionEntityLocal getUltSuscripcion();

	public abstract void setUltSuscripcion(SuscripcionEntityLocal ultSuscripcion);

	/**
	 * Returns null so the container assigns codRemesa; fechaEnvio, codError and ultSuscripcion
	 * stay null here.
	 */
	public Long ejbCreate(String codEmisor, String tipoCorrespondencia, String tipoRemesa) throws CreateException {
		setCodEmisor(codEmisor);
		setTipoCorrespondencia(tipoCorrespondencia);
		setTipoRemesa(tipoRemesa);
		return null;
	}

	public void ejbPostCreate(String codEmisor, String tipoCorrespondencia, String tipoRemesa) {
	}
}
