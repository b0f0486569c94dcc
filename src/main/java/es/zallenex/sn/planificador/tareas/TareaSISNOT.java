/*
 * Scheduled job that runs a chosen set of notification-service operations and mails their log to
 * administrators. Each init parameter's value names one operation. run sorts the parameter names
 * and calls the matching ServicioNotificacionesBusinessDelegate method for each. Meanwhile it
 * copies everything logged under the ServicioNotificacionesBean logger name into a timestamped
 * file in tempDir. After all operations the appender is detached, and GestorCorreo sends the file
 * to the comma-separated addresses in mail.administradores. getMetodos exposes the five accepted
 * operation names.
 */
package es.zallenex.sn.planificador.tareas;

import com.jallano.library.scheduler.SchedulerTask;

import es.zallenex.sn.correspondencia.delegates.ServicioNotificacionesBusinessDelegate;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.util.GestorCorreo;
import es.zallenex.sn.util.GestorPropiedades;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

public class TareaSISNOT extends SchedulerTask {

	public static final String SOLICITAR_CENSO = "Solicitar censo";
	public static final String ACTUALIZAR_CENSO = "Actualizar censo";
	public static final String ENVIAR_NOTIFICACIONES = "Enviar notificaciones";
	public static final String SOLICITAR_ACUSES_DISPOSICION = "Solicitar acuses puesta a disposicion";
	public static final String SOLICITAR_ACUSES_RECIBO = "Solicitar acuses recibo";
	/**
	 * Read once in the constructor and prefixed directly to the file name, so the property has to
	 * end with its own path separator.
	 */
	private String tempDir;

	private GestorPropiedades gestorPropiedades = null;

	private Logger logger = Logger.getLogger(getClass());

	public TareaSISNOT() throws SNException {
		gestorPropiedades = GestorPropiedades.getInstance();
		tempDir = gestorPropiedades.leerPropiedad("tempDir");
	}

	/**
	 * Fixed-size list of the five values run recognises; parameter values outside it are skipped
	 * silently.
	 */
	public List getMetodos() {
		String[] metodos = { SOLICITAR_CENSO, ACTUALIZAR_CENSO, ENVIAR_NOTIFICACIONES, SOLICITAR_ACUSES_DISPOSICION, SOLICITAR_ACUSES_RECIBO };
		return Arrays.asList(metodos);
	}

	public void run() {
		logger.debug("Empieza ejecucion tarea programada....");
		// The TreeSet orders the parameter names, so operations run in the names' sorted order,
		// not the order they were configured in.
		TreeSet metodos = new TreeSet(getInitParameterNames());

		if (metodos.size() == 0) {
			logger.warn("Tarea planificada sin parametros!");
			return;
		}

		logger.debug("Empieza ejecucion de tareas programadas...." + metodos.size() + " metodo/s");
		try {

			ServicioNotificacionesBusinessDelegate manager = new ServicioNotificacionesBusinessDelegate();
			String logName = tempDir + getFicheroTemporal();
			logger.debug("Volcando trazas a " + logName);

			File file = new File(logName);
			FileOutputStream fos = new FileOutputStream(file);

			PatternLayout layout = new PatternLayout("%d{ABSOLUTE} %-5p - %m%n");

			WriterAppender wapp = new WriterAppender(layout, fos);
			// Reuses the service bean's logger if one already exists and otherwise creates it, so
			// the appender captures that logger's output during this run.
			Logger loggerEJB = LogManager.exists("es.zallenex.sn.server.servicio.ServicioNotificacionesBean");
			logger.debug("LOGGERS EXISTE " + (loggerEJB != null));
			if (loggerEJB == null)
				loggerEJB = LogManager.getLogger("es.zallenex.sn.server.servicio.ServicioNotificacionesBean");
			loggerEJB.addAppender(wapp);

			String metodo = "";
			for (Iterator it = metodos.iterator(); it.hasNext();) {
				// TODO: comprobar si ejecutando la misma tarea no hay
				// problemas
				try {
					// The parameter's value, not its name, selects the operation; an unmatched
					// value falls through every branch and does nothing.
					metodo = getInitParameter((String) it.next());
					logger.debug("INICIO TAREA PLANIFICADA " + metodo + "");
					if (metodo.equals(SOLICITAR_CENSO)) {
						manager.solicitarCenso();
					} else if (metodo.equals(ACTUALIZAR_CENSO)) {
						manager.actualizarCenso();
					} else if (metodo.equals(ENVIAR_NOTIFICACIONES)) {
						manager.enviarRemesaNotificaciones();
					} else if (metodo.equals(SOLICITAR_ACUSES_DISPOSICION)) {
						manager.solicitarPuestaDisposicion();
					} else if (metodo.equals(SOLICITAR_ACUSES_RECIBO)) {
						manager.solicitarAcusesRecibo();
					}
				} catch (Exception e) {
					// A failure in one operation is logged and the loop moves on to the next.
					logger.error("Error en la ejecucion de la tarea programada " + e);
				}
			}

			logger.debug("FIN TAREA PLANIFICADA " + metodo + ", quito el appender");
			// Closing and removing the appender before mailing finishes the file and stops later
			// log lines from the bean landing in it.
			wapp.close();
			loggerEJB.removeAppender(wapp);

			String subject = "Resultado de la tarea planificada - ";

			// With one parameter the subject names that operation, because metodo holds the value
			// of the last parameter handled, which is that one.
			if (metodos.size() == 1)
				subject += metodo;
			else
				subject += "Servicio notificaciones";

			try {
				GestorCorreo gestorCorreo = GestorCorreo.getInstance();
				String from = gestorPropiedades.leerPropiedad("mail.from");
				Vector v = new Vector();
				String administradores = gestorPropiedades.leerPropiedad("mail.administradores");
				String[] mails = administradores.split(",");
				logger.debug("Enviando mails a " + mails.length + " administradores");
				List admins = Arrays.asList(mails);
				gestorCorreo.envia(file, subject, subject, from, admins, null, null);

			} catch (NullPointerException e) {
				logger.error("No se pueden enviar los correos, no hay destinatarios; ." + e);
			} catch (SNException e) {
				logger.error("No se pueden enviar los correos " + e);
			}

		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Builds a name of the form Ejecucion_Tareas_Planificadas-yyyyMMdd-HHmmss.log from the current
	 * local time; Calendar months start at zero, hence the added one.
	 */
	private String getFicheroTemporal() {

		GregorianCalendar calendario = new GregorianCalendar();
		String fecha = rellenaCeros("" + calendario.get(Calendar.YEAR), 4) + rellenaCeros("" + (calendario.get(Calendar.MONTH) + 1), 2) + rellenaCeros("" + calendario.get(Calendar.DAY_OF_MONTH), 2);

		String hora = rellenaCeros("" + calendario.get(Calendar.HOUR_OF_DAY), 2) + rellenaCeros("" + calendario.get(Calendar.MINUTE), 2) + rellenaCeros("" + calendario.get(Calendar.SECOND), 2);

		return "Ejecucion_Tareas_Planificadas-" + fecha + "-" + hora + ".log";
	}

	/**
	 * Left-pads with zeros to longitud characters, e.g. ("7", 2) gives "07"; strings already that
	 * long or longer come back unchanged.
	 */
	private String rellenaCeros(String cadena, int longitud) {
		String cadenaAux = cadena;
		while (cadenaAux.length() < longitud) {
			cadenaAux = "0" + cadenaAux;
		}
		return cadenaAux;
	}
}
