/*
 * Starts an embedded container once and seeds two users, two subscriptions, two documents and
 * three notifications, each with a fixed state, error code and creation date. It then checks the
 * notification manager's search, count and lookup by key against that data. Setup keeps the
 * generated primary keys in static fields, so each test compares sets of keys rather than whole
 * records. Every search goes through a helper that also asserts that the count method agrees with
 * the list size, so both queries are checked with the same filters. No test changes the seeded
 * data, so the tests can run in any order.
 */
package es.zallenex.sn.server.gestor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.zallenex.sn.Contenedor;
import es.zallenex.sn.correspondencia.InfoNotificacion;
import es.zallenex.sn.server.entity.DocNotificacionEntityLocal;
import es.zallenex.sn.server.entity.DocNotificacionEntityLocalHome;
import es.zallenex.sn.server.entity.NotificacionEntityLocal;
import es.zallenex.sn.server.entity.NotificacionEntityLocalHome;
import es.zallenex.sn.server.entity.SuscripcionEntityLocal;
import es.zallenex.sn.server.entity.SuscripcionEntityLocalHome;
import es.zallenex.sn.server.entity.UsuarioEntityLocalHome;
import es.zallenex.sn.util.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GestorNotificacionesTest {

	/**
	 * Opened by Contenedor.arrancar in setup and closed in parar; the notificacion helper looks up
	 * its home through it, so it must be set before any notification is seeded.
	 */
	private static InitialContext ctx;
	private static GestorNotificacionesLocal gestor;
	/**
	 * Keys generated by the container for the three seeded notifications; every search result is
	 * compared against sets built from them.
	 */
	private static Long n1, n2, n3;
	/**
	 * One day-only format is used both to write creation dates and to parse search bounds, so both
	 * sides get midnight of the same day in the default time zone.
	 */
	private static final SimpleDateFormat FECHA = new SimpleDateFormat("yyyy-MM-dd");

	@BeforeClass
	public static void arrancar() throws Exception {
		ctx = Contenedor.arrancar();
		UsuarioEntityLocalHome usuarios = (UsuarioEntityLocalHome) ctx.lookup("UsuarioEntityLocalHome");
		SuscripcionEntityLocalHome suscripciones = (SuscripcionEntityLocalHome) ctx.lookup("SuscripcionEntityLocalHome");
		DocNotificacionEntityLocalHome docs = (DocNotificacionEntityLocalHome) ctx.lookup("DocNotificacionEntityLocalHome");
		// The fourth argument comes back as getNifCif and the fifth as getNombreRS in
		// buscaPorCodigo, so these are the values the nif and name filters run against.
		usuarios.create("U1", "1000000000001", "2", "11111111A", "ANA PEREZ", "P1");
		usuarios.create("U2", "1000000000002", "2", "22222222B", "LUIS GOMEZ", "P1");
		// s1 ties user U1 to PROC1 and s2 ties U2 to PROC2, which lets the procedure filter tell
		// n2 apart from the other two.
		SuscripcionEntityLocal s1 = suscripciones.create("U1", "PROC1", "A", new Date());
		SuscripcionEntityLocal s2 = suscripciones.create("U2", "PROC2", "A", new Date());
		// Only d1 gets a registry number and a file number, so those filters can match only
		// notifications attached to d1, which is n1 alone.
		DocNotificacionEntityLocal d1 = docs.create("uno".getBytes(), "Primera");
		d1.setNumRegistro("R001");
		d1.setNumExpediente("EXP-1");
		DocNotificacionEntityLocal d2 = docs.create("dos".getBytes(), "Segunda");
		// n3 shares document d2 with n2 but subscription s1 with n1, so document filters group it
		// with n2 and user filters group it with n1; its state matches n2's and its error code
		// matches n1's.
		n1 = notificacion(d1, s1, "0", "0000", "2026-01-10");
		n2 = notificacion(d2, s2, "1", "2901", "2026-06-10");
		n3 = notificacion(d2, s1, "1", "0000", "2026-11-01");
		// Created last, so the bean's first query already sees every seeded row.
		gestor = ((GestorNotificacionesLocalHome) new ServiceLocator().getLocalHome(GestorNotificacionesLocalHome.JNDI_NAME)).create();
	}

	/**
	 * Creates the notification and then overwrites state, error code and creation date, so
	 * searches see these fixed values whatever the create call stored; returns the generated key.
	 */
	private static Long notificacion(DocNotificacionEntityLocal doc, SuscripcionEntityLocal s, String estado,
			String codError, String fecha) throws Exception {
		NotificacionEntityLocalHome home = (NotificacionEntityLocalHome) ctx.lookup("NotificacionEntityLocalHome");
		NotificacionEntityLocal n = home.create(doc, s, "N");
		n.setEstado(estado);
		n.setCodError(codError);
		n.setFechaCreacion(FECHA.parse(fecha));
		return (Long) n.getPrimaryKey();
	}

	@AfterClass
	public static void parar() throws Exception {
		ctx.close();
	}

	/** Busca con esos filtros, comprueba que la cuenta coincide y devuelve los ncc encontrados. */
	private TreeSet<Long> buscar(String estado, String antes, String despues, String nombre, String nif,
			String procedimiento, String registro, String expediente, Boolean error) throws Exception {
		// A null bound stays null, so that date filter is left off instead of failing to parse.
		Date fAntes = antes == null ? null : FECHA.parse(antes);
		Date fDespues = despues == null ? null : FECHA.parse(despues);
		List<?> lista = gestor.buscarNotificacion(estado, fAntes, fDespues, nombre, nif, procedimiento, registro, expediente, error);
		// Runs the count query with the same arguments; any gap between how the list and the count
		// apply a filter fails here.
		assertEquals(lista.size(), gestor.buscarNumNotificaciones(estado, fAntes, fDespues, nombre, nif, procedimiento,
				registro, expediente, error));
		// A sorted set makes the comparison independent of the order in which results come back,
		// and it matches what the ncc helper builds.
		TreeSet<Long> ncc = new TreeSet<Long>();
		for (Object info : lista) {
			ncc.add(((InfoNotificacion) info).getNcc());
		}
		return ncc;
	}

	private static TreeSet<Long> ncc(Long... valores) {
		return new TreeSet<Long>(java.util.Arrays.asList(valores));
	}

	@Test
	public void cadaFiltroAcotaLaBusqueda() throws Exception {
		// With every filter null, the search returns all three seeded notifications.
		assertEquals(ncc(n1, n2, n3), buscar(null, null, null, null, null, null, null, null, null));
		assertEquals(ncc(n2, n3), buscar("1", null, null, null, null, null, null, null, null));
		// The second argument acts as an upper bound on creation date: the cut-off falls after
		// n1's date and before n2's, so only n1 comes back.
		assertEquals(ncc(n1), buscar(null, "2026-05-01", null, null, null, null, null, null, null));
		// A blank state string applies no state filter, and the third argument is a lower bound,
		// so the same cut-off keeps n2 and n3.
		assertEquals(ncc(n2, n3), buscar(" ", null, "2026-05-01", null, null, null, null, null, null));
		// A partial name matches U1, and both n1 and n3 hang off U1's subscription s1.
		assertEquals(ncc(n1, n3), buscar(null, null, null, "ANA", null, null, null, null, null));
		assertEquals(ncc(n2), buscar(null, null, null, null, "22222222B", null, null, null, null));
		assertEquals(ncc(n2), buscar(null, null, null, null, null, "PROC2", null, null, null));
		assertEquals(ncc(n1), buscar(null, null, null, null, null, null, "R001", null, null));
		// A prefix of d1's file number still matches, so this filter matches part of the value; n3
		// is on d2, which has no file number.
		assertEquals(ncc(n1), buscar(null, null, null, null, null, null, null, "EXP", null));
		// TRUE keeps n1 and n3, whose code is 0000, and drops n2 with 2901; FALSE applies no
		// restriction and returns all three.
		assertEquals(ncc(n1, n3), buscar(null, null, null, null, null, null, null, null, Boolean.TRUE));
		assertEquals(ncc(n1, n2, n3), buscar(null, null, null, null, null, null, null, null, Boolean.FALSE));
		// Filters combine with AND: state gives n2 and n3, the name gives n1 and n3, and PROC2
		// gives n2, so the intersection is empty.
		assertEquals(ncc(), buscar("1", null, null, "ANA", null, "PROC2", null, null, null));
	}

	@Test
	public void buscaPorCodigo() throws Exception {
		InfoNotificacion info = gestor.buscarNotificacionPorCodigo(n1);
		assertEquals("11111111A", info.getNifCif());
		assertEquals("ANA PEREZ", info.getNombreRS());
		assertEquals("PROC1", info.getCodProcedimiento());
		assertEquals("R001", info.getNumRegistro());
		assertEquals("0", info.getEstado());
		// An unknown key yields null rather than an exception.
		assertNull(gestor.buscarNotificacionPorCodigo(Long.valueOf(999999L)));
	}

	@Test
	public void clienteRemoto() throws Exception {
		// The remote home is reached through getHome with its class and sees the same seeded rows:
		// a count of 3, and a name search that matches only n2.
		GestorNotificacionesHome home = (GestorNotificacionesHome) new ServiceLocator().getHome(
				GestorNotificacionesHome.JNDI_NAME, GestorNotificacionesHome.class);
		GestorNotificaciones remoto = home.create();
		assertEquals(3, remoto.buscarNumNotificaciones(null, null, null, null, null, null, null, null, null));
		assertEquals(n2, ((InfoNotificacion) remoto.buscarNotificacion(null, null, null, "LUIS", null, null, null, null, null).get(0)).getNcc());
	}
}
