/*
 * In-process view of the same three searches for callers in the same container, without
 * RemoteException.
 */
package es.zallenex.sn.server.gestor;

import es.zallenex.sn.correspondencia.InfoNotificacion;

import java.util.Date;
import java.util.List;

import javax.ejb.EJBLocalObject;

public interface GestorNotificacionesLocal extends EJBLocalObject {
	
	public List buscarNotificacion(String estado, Date creadoAntesDe, 
			Date creadoDespuesDe, String nombreDestinatario, String nifDestinatario, 
			String codProcedimiento, String numRegistro, String numExpediente,
			Boolean tieneError);
	
	/**
	 * The bean returns 0, not an exception, when the finder or the service locator fails, so 0 can
	 * also mean a failed lookup.
	 */
	public int buscarNumNotificaciones(String estado, Date creadoAntesDe, 
			Date creadoDespuesDe, String nombreDestinatario, String nifDestinatario, 
			String codProcedimiento, String numRegistro, String numExpediente,
			Boolean tieneError);
	
	public InfoNotificacion buscarNotificacionPorCodigo(Long ncc);
	
}
