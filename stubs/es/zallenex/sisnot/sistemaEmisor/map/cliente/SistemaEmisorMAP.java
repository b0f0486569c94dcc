/*
 * STAND-IN: port interface of the MAP issuing system's web service client, which cannot be had
 * here. Only the member that ConexionMAP calls.
 */
package es.zallenex.sisnot.sistemaEmisor.map.cliente;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

public interface SistemaEmisorMAP extends Remote {

	public String procesaEstadoNotificacion(String idBuzon, String codigoNotificacion, String estado,
			Calendar fecha, String mensajeError) throws RemoteException;
}
