/*
 * Sends a notification's state change to the MAP issuing system through a JAX-RPC port found by
 * JNDI, and turns any answer other than "OK" into an SNException. The naming context and port are
 * built again on each call, so nothing is kept between calls.
 */
package es.zallenex.sn.emisores;

import es.zallenex.sisnot.sistemaEmisor.map.cliente.SistemaEmisorMAP;
import es.zallenex.sn.constantes.Errores;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.util.ConexionEmisor;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.rpc.Service;

import org.apache.log4j.Logger;

public class ConexionMAP implements ConexionEmisor{
	
	private Logger logger;

	public ConexionMAP(){
		logger=Logger.getLogger(this.getClass().getName()); 
	}
	
	/**
	 * Returns "OK" only when the remote call answers exactly "OK". A null or different answer
	 * raises the processing-error code. Any other failure, including a null fecha, raises the
	 * communication-error code. Both are thrown as "ERROR: ESN" followed by the number.
	 */
	public String actualizaEstadoNotificacion(String idBuzon,
			   								   String codigoNotificacion,
			   								   String estado,
			   								   Date fecha,
			   								   String mensajeError)throws SNException{
		try{
			logger.debug("Comunicando con el sistema emisor MAP...");
			
			
			// The remote operation takes a calendar, not a Date.
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(fecha);
			logger.debug("fecha "+fecha);
			
			Hashtable props = new Hashtable();
		
			
			// The environment names the JBoss client naming packages and the client name under
			// which the service reference is bound.
			props.put("java.naming.factory.url.pkgs", "org.jboss.naming.client");
			props.put("j2ee.clientName", "ClienteSistemaEmisorMAPService");
			logger.debug("props ");
			
			
			
			Context ctx = new InitialContext(props);
			logger.debug("ctx ");
			
			
			SistemaEmisorMAP sistemaEmisorMAP = null;
			
			Service service = (Service) ctx.lookup("java:comp/env/service/ClienteSistemaEmisorMAPService");
			logger.debug("lookup " );
			
			sistemaEmisorMAP = (SistemaEmisorMAP) service.getPort(SistemaEmisorMAP.class);
			logger.debug("getPort ");
			
			String respuesta = sistemaEmisorMAP.procesaEstadoNotificacion(idBuzon, codigoNotificacion,estado,cal,mensajeError);
			
			logger.info("Respuesta sistema emisor para notificacion "+codigoNotificacion + " " +respuesta);
			
			if (respuesta==null || !respuesta.equals("OK")){
				throw new SNException("ERROR: ESN" + Long.toString(Errores.COD_ERROR_PROCESAR_CAMBIO_EMISOR));
			}
			
			return "OK";
		
		}catch (SNException e) {
			// SNException is rethrown as it is, so the processing-error code is not replaced by
			// the communication code below.
			logger.error("Error Conexion MAP "+e);
			throw e;
		}catch (Exception e) {
			logger.error("Error Conexion MAP "+e);
			throw new SNException("ERROR: ESN" + Long.toString(Errores.COD_ERROR_COMUNICACION_EMISOR));
		}

	}


}
