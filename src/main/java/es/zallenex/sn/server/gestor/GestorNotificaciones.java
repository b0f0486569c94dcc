/*
 * Remote view of the notification search session bean, obtained through
 * GestorNotificacionesHome.create(); each call crosses RMI, hence RemoteException on every method.
 */
package es.zallenex.sn.server.gestor;

import es.zallenex.sn.correspondencia.InfoNotificacion;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBObject;

public interface GestorNotificaciones extends EJBObject {
	
	/**
	 * In GestorNotificacionesBean, null dates become wide bounds, blank text filters become the
	 * wildcard %, and a null or false tieneError ignores the error code.
	 */
	public List buscarNotificacion(String estado, Date creadoAntesDe, 
			Date creadoDespuesDe, String nombreDestinatario, String nifDestinatario, 
			String codProcedimiento, String numRegistro, String numExpediente,
			Boolean tieneError) throws RemoteException;
	
	public int buscarNumNotificaciones(String estado, Date creadoAntesDe, 
			Date creadoDespuesDe, String nombreDestinatario, String nifDestinatario, 
			String codProcedimiento, String numRegistro, String numExpediente,
			Boolean tieneError) throws RemoteException;
	
	public InfoNotificacion buscarNotificacionPorCodigo(Long ncc) throws RemoteException;
}
