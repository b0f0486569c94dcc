/*
 * Adds the single recipient's user id to the common registration data, so one instance describes
 * one notification for one user.
 */
package es.zallenex.sn.correspondencia;

import java.io.Serializable;

/**
 * Alta de una notificacion para un solo destinatario.
 */
public class AltaNotificacion extends InfoAltaNotificacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idUsuario;

	public String getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}
}
