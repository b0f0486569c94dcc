package es.zallenex.sn.server.gestor;

import es.zallenex.sn.constantes.Errores;
import es.zallenex.sn.correspondencia.InfoNotificacion;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.server.entity.DocNotificacionEntityLocal;
import es.zallenex.sn.server.entity.NotificacionEntityLocal;
import es.zallenex.sn.server.entity.NotificacionEntityLocalHome;
import es.zallenex.sn.server.entity.SuscripcionEntityLocal;
import es.zallenex.sn.server.entity.UsuarioEntityLocal;
import es.zallenex.sn.server.entity.UsuarioEntityLocalHome;
import es.zallenex.sn.util.ServiceLocator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Session bean that searches notifications through the entity local homes and copies them into
 * InfoNotificacion objects. It keeps only the logger and locator between calls.
 */
public class GestorNotificacionesBean implements SessionBean {

	private Logger logger;
	private ServiceLocator serviceLocator;

	public void setSessionContext(SessionContext ctx) throws EJBException,
			RemoteException {
	}

	public void ejbRemove() throws EJBException, RemoteException {
	}

	public void ejbActivate() throws EJBException, RemoteException {
	}

	public void ejbPassivate() throws EJBException, RemoteException {
	}

	private String notificacionJNDIName =
		"java:comp/env/ejb/NotificacionLocal";
	private String usuarioJNDIName = 
		"java:/comp/env/ejb/UsuarioLocal";

	/**
	 * A ServiceLocator failure becomes CreateException, so the container never hands out an
	 * instance without a locator.
	 */
	public void ejbCreate() throws CreateException {
				
		logger = Logger.getLogger(getClass().getName());
		
		try {
			serviceLocator = new ServiceLocator();
		} catch (SNException e) {
			logger.error(e);
			throw new CreateException(e.getMessage());
		}
	}
	
	/** Devuelve el nº de notificacion para los parámetros de búsqueda indicados
     *
     * @param estado estado de la notificacion buscada
     * @param creadoAntesDe Fecha de la notificación
	 * @param creadoDespuesDe Fecha de la notificación
	 * @param nombreDestinatario Nombre del destinatario de la notificacion
	 * @param nifDestinatario NIF del destinatario de la notificacion
	 * @param codProcedimiento Codigo del procedimiento a la que se suscribió 
	 * @param numRegistro Número de registro de la notificación
	 * @param numExpediente Número del expediente al que pertenece la notificación
	 * @param tieneError si solo se buscan notificaciones con error
     * @return el nº de notificacion para los parámetros de búsqueda
     */	
	public int buscarNumNotificaciones(String estado, Date creadoAntesDe, 
			Date creadoDespuesDe, String nombreDestinatario, String nifDestinatario, 
			String codProcedimiento, String numRegistro, String numExpediente,
			Boolean tieneError) {
		
		logger.debug("Buscando notificaciones con error? "+tieneError);
		// "0000" is sent to the finder only when tieneError is TRUE. Otherwise it is replaced by
		// "%" and any error code matches.
		String error = Errores.COD_ERROR_OK;
		int numReg = 0;
		
		try {
			
			// Missing date bounds are replaced by far-off limits, so the finder always receives
			// both dates.
			if (creadoAntesDe == null) {
				GregorianCalendar limiteSuperior = new GregorianCalendar();
				limiteSuperior.set(4000, 12, 31);
				creadoAntesDe = limiteSuperior.getTime();
			}
			if (creadoDespuesDe == null) {
				GregorianCalendar limiteInferior = new GregorianCalendar();
				limiteInferior.set(1900, 1, 1);
				creadoDespuesDe = limiteInferior.getTime();
			}
			// A null or blank estado becomes "%", which matches every state in a LIKE comparison.
			if (estado == null || estado.trim().equals("")) {
				estado = "%";
			}
			
			NotificacionEntityLocalHome notificacionHome = 
				(NotificacionEntityLocalHome) 
					serviceLocator.getLocalHome(notificacionJNDIName);

			// Each text filter becomes a LIKE pattern. The number is that field's maximum length,
			// passed to completaParametro.
			nombreDestinatario = completaParametro(nombreDestinatario, 40);
			nifDestinatario = completaParametro(nifDestinatario, 9);
			codProcedimiento = completaParametro(codProcedimiento, 20);
			numRegistro = completaParametro(numRegistro, 8);
			numExpediente = completaParametro(numExpediente, 20);
			// The null test must come first, because unboxing a null tieneError would throw
			// NullPointerException. Null and FALSE both mean no error filter.
			if (tieneError == null || !tieneError) {
				error = "%";
			}
			logger.debug("Busco numero notif con: \n" +
					"\testado="+estado+"\n" +
					"\tcreadoAntesDe="+creadoAntesDe+"\n" +
					"\tcreadoDespuesDe="+creadoDespuesDe+"\n" +
					"\tnombreDestinatario="+nombreDestinatario+"\n" +
					"\tnifDestinatario="+nifDestinatario+"\n" +
					"\tcodProcedimiento="+codProcedimiento+"\n" +
					"\tnumRegistro="+numRegistro+"\n" +
					"\tnumExpediente="+numExpediente+"\n" +
					"\terror="+error);
			
			// The finder returns the notifications that findRegistros returns for the same
			// filters, and the count is their number.
			Collection num_notif = notificacionHome.findNumRegistros(
					estado, creadoAntesDe, creadoDespuesDe, 
					nombreDestinatario, nifDestinatario, 
					codProcedimiento, numRegistro, numExpediente,
					error);
			numReg = num_notif.size();
			
			logger.debug("Busco numero notif= "+numReg);
			
		} catch (FinderException e) {
			logger.error(e);
		} catch (SNException e) {
			logger.error(e);
		}

		return numReg;
		

	}
	/** Devuelve lista de notificaciones para los parámetros de búsqueda indicados
     *
     * @param estado estado de la notificacion buscada
     * @param creadoAntesDe Fecha de la notificación
	 * @param creadoDespuesDe Fecha de la notificación
	 * @param nombreDestinatario Nombre del destinatario de la notificacion
	 * @param nifDestinatario NIF del destinatario de la notificacion
	 * @param codProcedimiento Codigo del procedimiento a la que se suscribió 
	 * @param numRegistro Número de registro de la notificación
	 * @param numExpediente Número del expediente al que pertenece la notificación
	 * @param tieneError si solo se buscan notificaciones con error
     * @return una lista de notificaciones
     */
	public List buscarNotificacion(String estado, Date creadoAntesDe, 
			Date creadoDespuesDe, String nombreDestinatario, String nifDestinatario, 
			String codProcedimiento, String numRegistro, String numExpediente,
			Boolean tieneError) {
		
		
		logger.debug("Buscando notificaciones con error? "+tieneError);
		String error = Errores.COD_ERROR_OK;
		
		try {
			
			// Filters are normalised exactly as in buscarNumNotificaciones. Keep both in step so a
			// count and its list use the same criteria.
			ArrayList resultado = new ArrayList();
			
			if (creadoAntesDe == null) {
				GregorianCalendar limiteSuperior = new GregorianCalendar();
				limiteSuperior.set(4000, 12, 31);
				creadoAntesDe = limiteSuperior.getTime();
			}
			if (creadoDespuesDe == null) {
				GregorianCalendar limiteInferior = new GregorianCalendar();
				limiteInferior.set(1900, 1, 1);
				creadoDespuesDe = limiteInferior.getTime();
			}
			if (estado == null || estado.trim().equals("")) {
				estado = "%";
			}
			
			NotificacionEntityLocalHome notificacionHome = 
				(NotificacionEntityLocalHome) 
					serviceLocator.getLocalHome(notificacionJNDIName);

			nombreDestinatario = completaParametro(nombreDestinatario, 40);
			nifDestinatario = completaParametro(nifDestinatario, 9);
			codProcedimiento = completaParametro(codProcedimiento, 20);
			numRegistro = completaParametro(numRegistro, 8);
			numExpediente = completaParametro(numExpediente, 20);
			if (tieneError == null || !tieneError) {
				error = "%";
			}
			logger.debug("Busco notif con: \n" +
					"\testado="+estado+"\n" +
					"\tcreadoAntesDe="+creadoAntesDe+"\n" +
					"\tcreadoDespuesDe="+creadoDespuesDe+"\n" +
					"\tnombreDestinatario="+nombreDestinatario+"\n" +
					"\tnifDestinatario="+nifDestinatario+"\n" +
					"\tcodProcedimiento="+codProcedimiento+"\n" +
					"\tnumRegistro="+numRegistro+"\n" +
					"\tnumExpediente="+numExpediente+"\n" +
					"\terror="+error);
			
			Collection notificaciones = 
				notificacionHome.findRegistros(
					estado, creadoAntesDe, creadoDespuesDe, 
					nombreDestinatario, nifDestinatario, 
					codProcedimiento, numRegistro, numExpediente,
					error);
				
			
			Iterator it = notificaciones.iterator();
			
			while (it.hasNext()) {
				
				NotificacionEntityLocal notificacion = 
					(NotificacionEntityLocal) it.next();
			
				SuscripcionEntityLocal suscripcion = 
					notificacion.getSuscripcion();
				DocNotificacionEntityLocal doc = 
					notificacion.getDocNotificacion();
			
				InfoNotificacion info = new InfoNotificacion();
				info.setNcc((Long)notificacion.getPrimaryKey());
				info.setCodError(notificacion.getCodError());
				info.setEstado(notificacion.getEstado());
				info.setFechaCreacion(notificacion.getFechaCreacion());
				info.setFechaAdmision(notificacion.getFechaAdmision());
				info.setFechaPuestaDisposicion(
						notificacion.getFechaPuestaDisposicion());
				info.setFechaRecibido(notificacion.getFechaRecibido());
				info.setFechaAnulacion(notificacion.getFechaAnulacion());
				info.setMotivo(notificacion.getMotivo());
				info.setSistemaEmisor(notificacion.getSistemaEmisor());
				info.setTipoAcuse(notificacion.getTipoAcuse());
			
				// Subscription and user data go in their own try block. If either is missing,
				// those fields stay unset but the notification is still added.
				try {
					info.setCodProcedimiento(
						suscripcion.getCodProcedimiento());
					
					UsuarioEntityLocalHome usuarioHome =
						(UsuarioEntityLocalHome)
						serviceLocator.getLocalHome(usuarioJNDIName);
					UsuarioEntityLocal usuario = 
						usuarioHome.findByPrimaryKey(suscripcion.getIdUsuario());
					info.setNifCif(usuario.getNifCif());
					info.setNombreRS(usuario.getNombre());
				}
				catch (Exception e) {
					logger.error(e);
				}
			
				// A missing document leaves the expediente and registro fields unset without
				// dropping the notification.
				try {
					info.setNumExpediente(doc.getNumExpediente());
					info.setNumRegistro(doc.getNumRegistro());
					info.setFechaRegistro(doc.getFechaRegistro());
				}
				catch (Exception e) {
					logger.error(e);
				}
			
				resultado.add(info);
			}
			
			return resultado;
			
		} catch (FinderException e) {
			logger.error(e);
			return null;
		} catch (SNException e) {
			logger.error(e);
			return null;
		}
	}

	/**
	 * Devuelve la InfoNotificacion con el código ncc.
	 * 
	 * @param ncc codigo de la notificación
	 * @return InfoNotificacion con el código ncc
	 */	
	public InfoNotificacion buscarNotificacionPorCodigo(Long ncc) {

		NotificacionEntityLocal notificacion = null;
		SuscripcionEntityLocal suscripcion = null;
		DocNotificacionEntityLocal doc = null;
		InfoNotificacion info = null;
		
		try {
			
			NotificacionEntityLocalHome notificacionHome = 
				(NotificacionEntityLocalHome) 
					serviceLocator.getLocalHome(notificacionJNDIName);

			// If no notification has this ncc, findByPrimaryKey throws FinderException, which is
			// caught below and yields null.
			notificacion = 
				notificacionHome.findByPrimaryKey(ncc);
			suscripcion = 
				notificacion.getSuscripcion();
			doc = notificacion.getDocNotificacion();

			info = new InfoNotificacion();
			// The requested key is reused rather than read back from the entity.
			info.setNcc(ncc);
			info.setCodError(notificacion.getCodError());
			info.setEstado(notificacion.getEstado());
			info.setFechaCreacion(notificacion.getFechaCreacion());
			info.setFechaAdmision(notificacion.getFechaAdmision());
			info.setFechaPuestaDisposicion(
					notificacion.getFechaPuestaDisposicion());
			info.setFechaRecibido(notificacion.getFechaRecibido());
			info.setFechaAnulacion(notificacion.getFechaAnulacion());
			info.setMotivo(notificacion.getMotivo());
			info.setSistemaEmisor(notificacion.getSistemaEmisor());
			info.setTipoAcuse(notificacion.getTipoAcuse());
			
			info.setCodProcedimiento(suscripcion.getCodProcedimiento());
			
			UsuarioEntityLocalHome usuarioHome =
				(UsuarioEntityLocalHome)
				serviceLocator.getLocalHome(usuarioJNDIName);
			UsuarioEntityLocal usuario = 
				usuarioHome.findByPrimaryKey(suscripcion.getIdUsuario());
			info.setNifCif(usuario.getNifCif());
			info.setNombreRS(usuario.getNombre());
			
			info.setNumExpediente(doc.getNumExpediente());
			info.setNumRegistro(doc.getNumRegistro());
			info.setFechaRegistro(doc.getFechaRegistro());
			
			return info;
		
		} catch (NullPointerException e) {
			logger.error(e);
			return null;
		} catch (FinderException e) {
			logger.error(e);
			return null;
		} catch (EJBException e) {
			logger.error(e);
			return null;
		} catch (SNException e) {
			logger.error(e);
			return null;
		}
	}

	
	/**
	 * Completa el parámetro con wildcards para búsquedas con like
	 */	
	private String completaParametro(String valor, int maxCaracteres) {
		// A null or blank value becomes "%". A value shorter than maxCaracteres-1 becomes
		// "%value%", and one of exactly maxCaracteres-1 becomes "value%". With maxCaracteres 9,
		// "1234567" gives "%1234567%" and "12345678" gives "12345678%", so neither exceeds 9
		// characters.
		String nombre = valor;
		if (nombre == null || nombre.trim().equals("")) {
			nombre = "%";
		}
		else if (nombre.length() < maxCaracteres-1){
			nombre = "%" + nombre + "%";
		}
		else if (nombre.length() == maxCaracteres-1){
			nombre = nombre + "%";
		}
		else if (nombre.length() > 40) {
			nombre = nombre.substring(0,40);
		}
		
		return nombre;
	}
	
	
}
