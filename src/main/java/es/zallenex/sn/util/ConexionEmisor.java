/*
 * Contract for a class, named in configuration, that enviarDatosEmisor instantiates by reflection
 * to report notification state changes.
 */
package es.zallenex.sn.util;

import es.zallenex.sn.excepcion.SNException;

import java.util.Date;

public interface ConexionEmisor {
	/**
	 * Implementations need an accessible no-argument constructor; a thrown SNException reaches
	 * enviarDatosEmisor's caller as "ERROR: ESN9003".
	 */
	public String actualizaEstadoNotificacion(String idUsuario,
			String codNotificacion, String estado, Date fecha,
			String motivoRechazo) throws SNException;
}
