/*
 * End-to-end test that starts the whole program, runs scheduled tasks and sends mail to an
 * in-process GreenMail SMTP server. Class-level setup prepares files, database URL and SMTP
 * credentials before starting, and teardown stops all tasks before closing the context; the three
 * tests share that single started program and mail server.
 */
package es.zallenex.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.planificador.GestorPlanificadorTareas;
import es.zallenex.sn.planificador.ParametroTarea;
import es.zallenex.sn.planificador.tareas.TareaSISNOT;
import es.zallenex.sn.util.GestorCorreo;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Arranca el programa como lo hace su main y ejecuta una tarea planificada por el delegado, con el
 * correo de su traza en un servidor SMTP en 127.0.0.1 (SMTP_Host, puerto 25) que pide usuario y clave.
 */
public class ArranqueTest {

	private static GreenMail correo;
	private static InitialContext ctx;
	private static File carpeta;

	@BeforeClass
	public static void arrancar() throws Exception {
		// Entorno comes first so the configuration and task files point at temporary copies; the
		// other properties are likewise set before Arranque.arrancar runs.
		carpeta = Entorno.preparar();
		System.setProperty("baseDatos.url", "jdbc:hsqldb:mem:arranque");
		System.setProperty("SMTP_Usuario", "sisnot");
		System.setProperty("SMTP_Clave", "cambiame");
		correo = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The user and password match SMTP_Usuario and SMTP_Clave, so delivery only succeeds when
		// the program authenticates.
		correo.setUser("sisnot@localhost", "sisnot", "cambiame");
		correo.start();
		ctx = Arranque.arrancar();
	}

	@AfterClass
	public static void parar() throws Exception {
		// Tasks are stopped first, while the context they run against is still open.
		GestorPlanificadorTareas.getInstance().para_todas();
		ctx.close();
		correo.stop();
	}

	/** Ejecuta la tarea en otro hilo, como lo hace el Timer del planificador. */
	private static void ejecutar(TareaSISNOT tarea) throws Exception {
		// Joining the thread makes sure the mail and trace file are complete before the assertions
		// read them.
		Thread hilo = new Thread(tarea);
		hilo.start();
		hilo.join();
	}

	@Test
	public void unaTareaEjecutaSuMetodoYEnviaSuTraza() throws Exception {
		TareaSISNOT tarea = new TareaSISNOT();
		ParametroTarea metodo = new ParametroTarea();
		metodo.setKey("metodo");
		metodo.setValue(TareaSISNOT.ENVIAR_NOTIFICACIONES);
		Vector<ParametroTarea> parametros = new Vector<ParametroTarea>();
		parametros.add(metodo);
		tarea.setInitParameters(parametros);
		ejecutar(tarea);

		MimeMessage[] recibidos = correo.getReceivedMessages();
		assertEquals(1, recibidos.length);
		assertEquals("Resultado de la tarea planificada - Enviar notificaciones", recibidos[0].getSubject());
		assertEquals("admin@localhost", recibidos[0].getAllRecipients()[0].toString());
		Multipart partes = (Multipart) recibidos[0].getContent();
		// The second body part carries the trace file as an attachment.
		assertTrue(partes.getBodyPart(1).getFileName().startsWith("Ejecucion_Tareas_Planificadas-"));
		// The \A delimiter matches only at the start of input, so next returns the whole
		// attachment as one token.
		String traza = new java.util.Scanner(partes.getBodyPart(1).getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(traza, traza.contains("Inicio de tarea - ENVIO DE NOTIFICACIONES"));

		// Counting files in the temporary folder before and after shows that a task without
		// parameters writes no trace file and sends no mail.
		int trazas = carpeta.list().length;
		ejecutar(new TareaSISNOT());
		assertEquals("una tarea sin parametros no hace nada", 1, correo.getReceivedMessages().length);
		assertEquals(trazas, carpeta.list().length);
	}

	@Test
	public void unCorreoQueNoSePuedeEnviarEsUnError() throws Exception {
		try {
			// An address that cannot be parsed must make envia throw the generic ESN9000 code
			// instead of returning silently.
			GestorCorreo.getInstance().envia(null, "traza", "asunto", "sisnot@localhost", Arrays.asList("no es una direccion"), null, null);
			throw new AssertionError("correo sin destinatarios dado por enviado");
		} catch (SNException e) {
			assertEquals("ERROR: ESN9000", e.getMessage());
		}
	}

	@Test
	public void elPlanificadorArrancadoAtiendeSusLlamadas() throws Exception {
		GestorPlanificadorTareas planificador = GestorPlanificadorTareas.getInstance();
		// Right after start every configured task is running, five in all.
		assertEquals(planificador.getInfoTareas().keySet(), planificador.getRunningTasks());
		assertEquals(5, planificador.getRunningTasks().size());
		planificador.para("SolicitarCenso");
		assertFalse(planificador.getRunningTasks().contains("SolicitarCenso"));
		Vector<String> nombres = new Vector<String>();
		nombres.add("SolicitarCenso");
		// The test expects arrancaTareas to leave running only the names given: five running, four
		// after para, one after restarting SolicitarCenso.
		planificador.arrancaTareas(nombres);
		assertEquals(1, planificador.getRunningTasks().size());
	}
}
