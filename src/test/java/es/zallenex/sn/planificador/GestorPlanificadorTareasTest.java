/*
 * Tests the task scheduler singleton against a temporary copy of tareas.xml. It covers loading the
 * five configured tasks, starting them on one Timer, stopping tasks, rewriting and rereading the
 * file, the rules that decide whether a task is scheduled, and the period units. Throwaway
 * TareaPrueba tasks are started by inserting their info into the scheduler's own map, starting
 * them by name and removing the entry again. Tests that change the shared singleton or the file
 * restore both afterwards.
 */
package es.zallenex.sn.planificador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallano.library.scheduler.SchedulerTask;
import com.jallano.library.scheduler.SchedulerTaskInfo;
import com.jallano.library.scheduler.SchedulerUtil;

import es.zallenex.sn.Entorno;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.planificador.tareas.TareaSISNOT;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class GestorPlanificadorTareasTest {

	/** Tarea de prueba: se registra al crearse y avisa al ejecutarse. */
	public static class TareaPrueba extends SchedulerTask {
		/**
		 * Shared by all tests and never cleared, so callers compare sizes before and after a
		 * start, not absolute counts.
		 */
		static List<TareaPrueba> creadas = new ArrayList<TareaPrueba>();
		/**
		 * Released by the first run, letting a test wait for a real execution.
		 */
		final CountDownLatch ejecutada = new CountDownLatch(1);

		public TareaPrueba() {
			creadas.add(this);
		}

		public void run() {
			ejecutada.countDown();
		}
	}

	private static GestorPlanificadorTareas planificador;

	@BeforeClass
	public static void preparar() throws Exception {
		Entorno.preparar();
		planificador = GestorPlanificadorTareas.getInstance();
	}

	@Test
	public void cargaLasCincoTareasDelFichero() throws Exception {
		HashMap<String, SchedulerTaskInfo> info = planificador.getInfoTareas();
		HashSet<String> metodos = new HashSet<String>();
		// Every configured entry must run TareaSISNOT with the method name as its first parameter,
		// and the set of names must equal the methods TareaSISNOT offers.
		for (SchedulerTaskInfo tarea : info.values()) {
			assertEquals(TareaSISNOT.class.getName(), tarea.getTask());
			metodos.add(((ParametroTarea) tarea.getParameters().get(0)).getValue());
		}
		assertEquals(new HashSet<Object>(new TareaSISNOT().getMetodos()), metodos);
		assertEquals("1d", info.get("SolicitarCenso").getPeriod());
	}

	/** Hilos de los Timer vivos en la JVM. */
	private static Set<Thread> hilosTimer() {
		Set<Thread> hilos = new HashSet<Thread>();
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer threads are named Timer- plus a number, so comparing snapshots finds
			// the ones a call created.
			if (hilo.getName().startsWith("Timer-") && hilo.isAlive()) {
				hilos.add(hilo);
			}
		}
		return hilos;
	}

	/** Descriptores de este proceso abiertos sobre el fichero. */
	private static int abiertos(File fichero) throws Exception {
		int abiertos = 0;
		// Linux only: the entries under /proc/self/fd are symbolic links to the files this process
		// has open.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(descriptor.toPath()).equals(fichero.getCanonicalFile().toPath())) {
					abiertos++;
				}
			} catch (IOException e) {
				// cerrado mientras se listaba
			}
		}
		return abiertos;
	}

	@Test
	public void arrancaParaYActualiza() throws Exception {
		Set<Thread> antes = hilosTimer();
		planificador.inicia();
		Set<Thread> nuevos = hilosTimer();
		nuevos.removeAll(antes);
		assertEquals("un solo Timer para todas las tareas", 1, nuevos.size());
		assertEquals(planificador.getInfoTareas().keySet(), planificador.getRunningTasks());
		planificador.para("EnviarNotificaciones");
		// Stopping an unknown name is expected to be ignored, leaving four of five tasks running.
		planificador.para("NoExiste");
		assertFalse(planificador.getRunningTasks().contains("EnviarNotificaciones"));
		assertEquals(4, planificador.getRunningTasks().size());

		// The map is copied but its SchedulerTaskInfo objects are shared, so setPeriod also
		// changes the scheduler's own entry before actualiza.
		HashMap<String, SchedulerTaskInfo> tareas = new HashMap<String, SchedulerTaskInfo>(planificador.getInfoTareas());
		tareas.get("ActualizarCenso").setPeriod("2h");
		tareas.remove("SolicitarCenso");
		planificador.actualiza(tareas);
		assertEquals(4, planificador.getRunningTasks().size());
		// No descriptor may remain open on the task file after actualiza has written it.
		assertEquals("el fichero de tareas queda cerrado", 0, abiertos(new File(System.getProperty("configPlanificador"))));

		// Clearing the private singleton forces getInstance to build a new manager that rereads
		// the file just written.
		java.lang.reflect.Field instancia = GestorPlanificadorTareas.class.getDeclaredField("instance");
		instancia.setAccessible(true);
		instancia.set(null, null);
		GestorPlanificadorTareas releido = GestorPlanificadorTareas.getInstance();
		try {
			assertEquals(tareas.keySet(), releido.getInfoTareas().keySet());
			assertEquals("2h", releido.getInfoTareas().get("ActualizarCenso").getPeriod());
			assertEquals("Actualizar censo", ((ParametroTarea) releido.getInfoTareas().get("ActualizarCenso").getParameters().get(0)).getValue());
		} finally {
			// Cleanup stops the tasks, restores the original tareas.xml and puts the first
			// instance back so the other tests keep using it.
			planificador.para_todas();
			planificador.para();
			Entorno.copiar("src/main/resources/tareas.xml");
			instancia.set(null, planificador);
		}
	}

	/** Arranca una tarea con esas reglas y dice si quedo planificada (cancel solo es true entonces). */
	private boolean planificada(String time, String period, String delay) {
		return arrancar(time, period, delay).cancel();
	}

	private static SchedulerTaskInfo info(String nombre, String time, String period, String delay) {
		SchedulerTaskInfo info = new SchedulerTaskInfo();
		info.setTaskName(nombre);
		info.setTask(TareaPrueba.class.getName());
		info.setTime(time);
		info.setPeriod(period);
		info.setDelay(delay);
		return info;
	}

	private TareaPrueba arrancar(String time, String period, String delay) {
		// The entry exists only while arrancaTareas runs; after its removal the task stays in the
		// running set, as the assertion checks.
		planificador.getInfoTareas().put("prueba", info("prueba", time, period, delay));
		int antes = TareaPrueba.creadas.size();
		Vector<String> nombres = new Vector<String>();
		nombres.add("prueba");
		planificador.arrancaTareas(nombres);
		planificador.getInfoTareas().remove("prueba");
		assertEquals(antes + 1, TareaPrueba.creadas.size());
		assertTrue(planificador.getRunningTasks().contains("prueba"));
		return TareaPrueba.creadas.get(antes);
	}

	@Test
	public void reglasDePlanificacion() throws Exception {
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One hour either side of now, in the full date-time format; a bare HH:mm:ss time is
		// tested separately.
		String pasado = formato.format(new Date(System.currentTimeMillis() - 3600000L));
		String futuro = formato.format(new Date(System.currentTimeMillis() + 3600000L));
		// Expected: a future one-shot time is scheduled; a past one is not unless it has a period;
		// a time of day, a period alone, or a period with a delay are scheduled; no rule at all,
		// all three rules together, or an unparseable time are not.
		assertTrue(planificada(futuro, null, null));
		assertFalse(planificada(pasado, null, null));
		assertTrue(planificada(pasado, "1h", null));
		assertTrue(planificada("08:00:00", null, null));
		assertTrue(planificada(null, "1h", null));
		assertTrue(planificada(null, "1h", "30s"));
		assertFalse(planificada(null, null, null));
		assertFalse(planificada(futuro, "1h", "1m"));
		assertFalse(planificada("hoy-mañana", null, null));

		// One malformed entry must not stop the other name in the same call from starting.
		planificador.getInfoTareas().put("sinFormato", info("sinFormato", "0800", null, null));
		planificador.getInfoTareas().put("siguiente", info("siguiente", null, "1h", null));
		planificador.arrancaTareas(new Vector<String>(Arrays.asList("sinFormato", "siguiente")));
		planificador.getInfoTareas().remove("sinFormato");
		planificador.getInfoTareas().remove("siguiente");
		assertTrue("una hora sin formato no impide arrancar las demas", planificador.getRunningTasks().contains("siguiente"));
		planificador.para("siguiente");
		// A delay of 0s runs the task at once; the latch waits up to 60 seconds for that run.
		assertTrue(arrancar(null, null, "0s").ejecutada.await(60, TimeUnit.SECONDS));
	}

	@Test
	public void unidadesDeLosPeriodos() throws Exception {
		// Units s, m, h and d convert to milliseconds, so 3m is 180000; a bare number is already
		// in milliseconds.
		assertEquals(30000L, SchedulerUtil.parseTime("30s"));
		assertEquals(180000L, SchedulerUtil.parseTime("3m"));
		assertEquals(3600000L, SchedulerUtil.parseTime("1h"));
		assertEquals(86400000L, SchedulerUtil.parseTime("1d"));
		assertEquals(250L, SchedulerUtil.parseTime("250"));
		try {
			// Text that is not a number plus unit must raise SNException with code ESN6002.
			SchedulerUtil.parseTime("cada hora");
			throw new AssertionError("periodo no valido aceptado");
		} catch (SNException e) {
			assertEquals("ERROR: ESN6002", e.getMessage());
		}
	}
}
