/*
 * STAND-IN: servicio web del sistema emisor MAP, que no se puede usar aqui. El javax.xml.rpc.Service
 * que ConexionMAP busca en java:comp/env/service/ClienteSistemaEmisorMAPService; su puerto guarda
 * cada cambio de estado que recibe y contesta "OK" a un estado de notificacion conocido.
 */
package es.zallenex.sn.stubs;

import es.zallenex.sisnot.sistemaEmisor.map.cliente.SistemaEmisorMAP;

import java.net.URL;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

import org.apache.log4j.Logger;

/**
 * Serves one shared port that records every state change it receives in a synchronized static
 * list, readable through getRecibidos, and answers OK only for states 0 to 7; most other JAX-RPC
 * Service members throw UnsupportedOperationException.
 */
public class ServicioSistemaEmisorMAP implements Service {

	/** Cambio de estado recibido por el sistema emisor. */
	public static class CambioEstado {
		public final String idBuzon;
		public final String codigoNotificacion;
		public final String estado;
		public final Calendar fecha;
		public final String mensajeError;

		CambioEstado(String idBuzon, String codigoNotificacion, String estado, Calendar fecha, String mensajeError) {
			this.idBuzon = idBuzon;
			this.codigoNotificacion = codigoNotificacion;
			this.estado = estado;
			this.fecha = fecha;
			this.mensajeError = mensajeError;
		}
	}

	private static final List<String> ESTADOS = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7");
	private static final List<CambioEstado> recibidos = Collections.synchronizedList(new ArrayList<CambioEstado>());
	private static final Logger logger = Logger.getLogger(ServicioSistemaEmisorMAP.class);

	/** Cambios de estado recibidos, en orden de llegada. */
	public static List<CambioEstado> getRecibidos() {
		return recibidos;
	}

	private static final SistemaEmisorMAP PUERTO = new SistemaEmisorMAP() {
		public String procesaEstadoNotificacion(String idBuzon, String codigoNotificacion, String estado,
				Calendar fecha, String mensajeError) {
			recibidos.add(new CambioEstado(idBuzon, codigoNotificacion, estado, fecha, mensajeError));
			logger.info("Sistema emisor MAP: notificacion " + codigoNotificacion + " del buzon " + idBuzon
					+ " en estado " + estado + " (" + (fecha == null ? null : fecha.getTime()) + ") " + mensajeError);
			return ESTADOS.contains(estado) ? "OK" : "Estado desconocido: " + estado;
		}
	};

	public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
		if (!SistemaEmisorMAP.class.equals(serviceEndpointInterface)) {
			throw new ServiceException("Puerto no disponible: " + serviceEndpointInterface);
		}
		return PUERTO;
	}

	/**
	 * The port name is ignored in this stub, so only the interface argument selects the port.
	 */
	public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
		return getPort(serviceEndpointInterface);
	}

	public Call[] getCalls(QName portName) throws ServiceException {
		throw new UnsupportedOperationException();
	}

	public Call createCall(QName portName) throws ServiceException {
		throw new UnsupportedOperationException();
	}

	public Call createCall(QName portName, QName operationName) throws ServiceException {
		throw new UnsupportedOperationException();
	}

	public Call createCall(QName portName, String operationName) throws ServiceException {
		throw new UnsupportedOperationException();
	}

	public Call createCall() throws ServiceException {
		throw new UnsupportedOperationException();
	}

	public QName getServiceName() {
		return new QName("ClienteSistemaEmisorMAPService");
	}

	public Iterator getPorts() throws ServiceException {
		throw new UnsupportedOperationException();
	}

	public URL getWSDLDocumentLocation() {
		return null;
	}

	public TypeMappingRegistry getTypeMappingRegistry() {
		throw new UnsupportedOperationException();
	}

	public HandlerRegistry getHandlerRegistry() {
		throw new UnsupportedOperationException();
	}
}
