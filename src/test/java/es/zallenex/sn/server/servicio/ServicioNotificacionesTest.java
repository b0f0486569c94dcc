/*
 * Tests the notification service bean directly. It covers creation in every single and
 * multi-recipient form, document encryption for a type that requires it, rejected input that
 * leaves no document rows behind, status queries and cancellation, subscription queries, name
 * codes and notices to an emitting system. datosDePrueba inserts the lookup rows and three users,
 * and it is public and static so IntercambioTest seeds the same data. Results are strings starting
 * with "OK: " plus a key or "ERROR: " plus a code, or objects that carry a code. The helpers strip
 * the prefix and reload entities to check what was stored. Tests add notifications but never rely
 * on a fixed total, so their order does not matter.
 */
package es.zallenex.sn.server.servicio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.zallenex.sn.Contenedor;
import es.zallenex.sn.correspondencia.AltaNotificacion;
import es.zallenex.sn.correspondencia.AltaNotificacionMultidestinatario;
import es.zallenex.sn.correspondencia.ConfirmacionAltaNotificacion;
import es.zallenex.sn.correspondencia.EstadoNotificacion;
import es.zallenex.sn.correspondencia.InfoAltaNotificacion;
import es.zallenex.sn.correspondencia.censo.InfoSuscripcion;
import es.zallenex.sn.server.entity.NotificacionEntityLocal;
import es.zallenex.sn.server.entity.NotificacionEntityLocalHome;
import es.zallenex.sn.server.entity.SuscripcionEntityLocalHome;
import es.zallenex.sn.server.entity.UsuarioEntityLocalHome;
import es.zallenex.sn.stubs.ServicioSistemaEmisorMAP;
import es.zallenex.sn.util.GestorConexiones;
import es.zallenex.sn.util.ServiceLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.codec.binary.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServicioNotificacionesTest {

	private static InitialContext ctx;
	private static ServicioNotificacionesLocal servicio;
	private static final String DOCUMENTO = "Contenido de la notificacion";
	/**
	 * The service receives the document as Base64, and tests compare stored bytes with DOCUMENTO's
	 * bytes to show it was decoded before being stored.
	 */
	private static final String DOCUMENTO64 = new String(Base64.encodeBase64(DOCUMENTO.getBytes()));

	@BeforeClass
	public static void arrancar() throws Exception {
		ctx = Contenedor.arrancar();
		datosDePrueba(ctx);
		servicio = ((ServicioNotificacionesLocalHome) new ServiceLocator().getLocalHome(ServicioNotificacionesLocalHome.JNDI_NAME)).create();
	}

	/** Tipos, procedimiento, sistema emisor MAP y usuarios U1, U2 (activos) y U3 (de baja) en PROC1. */
	public static void datosDePrueba(InitialContext ctx) throws Exception {
		// NORMAL has ENCRIPTAR false and CIFRADA true; this flag decides whether the stored
		// document is encrypted.
		Contenedor.insertar(ctx, "INSERT INTO TIPO_CORRESPONDENCIA (TIPOCORRESPONDENCIA, ENCRIPTAR) VALUES (?, ?)", "NORMAL", Boolean.FALSE);
		Contenedor.insertar(ctx, "INSERT INTO TIPO_CORRESPONDENCIA (TIPOCORRESPONDENCIA, ENCRIPTAR) VALUES (?, ?)", "CIFRADA", Boolean.TRUE);
		Contenedor.insertar(ctx, "INSERT INTO PROCEDIMIENTO (CODPROCEDIMIENTO, TIPOPROCEDIMIENTO) VALUES (?, ?)", "PROC1", "1");
		// DIRSERVICIO holds the class name used to notify this emitter, the same kind of value
		// avoAlEmisorSegunSuClase passes to enviarDatosEmisor.
		Contenedor.insertar(ctx, "INSERT INTO SISTEMA_EMISOR (CODEMISOR, DIRSERVICIO) VALUES (?, ?)", "MAP", "es.zallenex.sn.emisores.ConexionMAP");
		UsuarioEntityLocalHome usuarios = (UsuarioEntityLocalHome) ctx.lookup("UsuarioEntityLocalHome");
		SuscripcionEntityLocalHome suscripciones = (SuscripcionEntityLocalHome) ctx.lookup("SuscripcionEntityLocalHome");
		String[][] datos = { { "U1", "12345678Z", "ANA PÉREZ", "A" }, { "U2", "22222222B", "LUIS GOMEZ", "A" }, { "U3", "33333333C", "EVA RUIZ", "B" } };
		for (String[] u : datos) {
			// The DEU is "100000000000" plus the id's second character, so U1 gets the one ending
			// in 1.
			usuarios.create(u[0], "100000000000" + u[0].charAt(1), "2", u[1], u[2], "PRESTADOR");
			// U3 gets state "B", which later reads back as not subscribed; every subscription gets
			// code 0000.
			suscripciones.create(u[0], "PROC1", u[3], new Date()).setCodError("0000");
		}
	}

	@AfterClass
	public static void parar() throws Exception {
		ctx.close();
	}

	private static NotificacionEntityLocal notificacion(Object ncc) throws Exception {
		String texto = ncc.toString();
		// Accepts either a bare key or a raw "OK: " result, so callers can pass whatever the
		// service returned.
		Long clave = Long.valueOf(texto.startsWith("OK: ") ? texto.substring(4) : texto);
		return ((NotificacionEntityLocalHome) ctx.lookup("NotificacionEntityLocalHome")).findByPrimaryKey(clave);
	}

	private static int documentos() throws Exception {
		// Counts rows straight from the data source, without going through entities, so a document
		// row left by a failed creation shows up.
		Connection con = ((DataSource) ctx.lookup("openejb:Resource/snDS")).getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM DOC_NOTIFICACION");
			rs.next();
			return rs.getInt(1);
		} finally {
			con.close();
		}
	}

	/**
	 * Generic, so the same fields fill both single and multi-recipient requests; the object passed
	 * in is returned for chaining.
	 */
	private static <T extends InfoAltaNotificacion> T alta(T alta, String tipo) {
		alta.setCodSistemaEmisor("MAP");
		alta.setCodProcedimiento("PROC1");
		alta.setNotificacion64(DOCUMENTO64);
		alta.setNumExpediente("EXP-2026-1");
		alta.setNumRegistro("R0001");
		alta.setFechaRegistro("2026-12-01");
		alta.setAsunto("Resolucion");
		alta.setCuerpo("Tiene una notificacion");
		alta.setNombreArchivo("res.pdf");
		alta.setTipoCorrespondencia(tipo);
		return alta;
	}

	private static AltaNotificacion alta(String usuario) {
		AltaNotificacion alta = alta(new AltaNotificacion(), "NORMAL");
		alta.setIdUsuario(usuario);
		return alta;
	}

	private static AltaNotificacionMultidestinatario altaMulti(String tipo, String... usuarios) {
		AltaNotificacionMultidestinatario alta = alta(new AltaNotificacionMultidestinatario(), tipo);
		alta.setIdUsuarios(usuarios);
		return alta;
	}

	private static String simple(String emisor, String usuario, String expediente, String asunto, String tipo) {
		return servicio.crearNotificacionSimple(emisor, usuario, "PROC1", DOCUMENTO64, expediente, "R0001", "2026-12-01", asunto,
				"Cuerpo", "res.pdf", tipo);
	}

	@Test
	public void creaConCadaForma() throws Exception {
		String simple = simple("MAP", "U1", "EXP-1", "Asunto", "NORMAL");
		assertTrue(simple, simple.startsWith("OK: "));
		NotificacionEntityLocal creada = notificacion(simple);
		assertEquals("0", creada.getEstado());
		assertEquals("MAP", creada.getSistemaEmisor());
		assertArrayEquals(DOCUMENTO.getBytes(), creada.getDocNotificacion().getNotificacion());
		assertNull(creada.getClaveEncriptacion());

		// The unknown id fails only in its own slot; the two valid recipients are created and
		// share a single document row.
		String[] varios = servicio.crearNotificacionMultidestinatarioSimple("MAP", new String[] { "U1", "U2", "NADIE" }, "PROC1",
				DOCUMENTO64, "EXP-2", null, null, "Asunto", null, null, "NORMAL");
		assertTrue(varios[0].startsWith("OK: ") && varios[1].startsWith("OK: "));
		assertEquals("ERROR: ESN9015", varios[2]);
		assertEquals(notificacion(varios[0]).getDocNotificacion().getPrimaryKey(), notificacion(varios[1]).getDocNotificacion().getPrimaryKey());

		ConfirmacionAltaNotificacion una = servicio.crearNotificacion(alta("U2"));
		assertEquals("U2", una.getIdUsuario());
		assertEquals("EXP-2026-1", notificacion(una.getNcc()).getDocNotificacion().getNumExpediente());
		// Results come back one per request, so one failure does not stop the other creation.
		ConfirmacionAltaNotificacion[] dos = servicio.crearNotificaciones(new AltaNotificacion[] { alta("U1"), alta("NADIE") });
		assertNotNull(dos[0].getNcc());
		assertEquals("ERROR: ESN9015", dos[1].getCodError());

		ConfirmacionAltaNotificacion[] multi = servicio.crearNotificacionMultidestinatario(altaMulti("NORMAL", "U1", "U2"));
		assertEquals("U2", multi[1].getIdUsuario());
		assertEquals(notificacion(multi[0].getNcc()).getDocNotificacion().getPrimaryKey(),
				notificacion(multi[1].getNcc()).getDocNotificacion().getPrimaryKey());
		// The second request names an unknown type, so its slots carry ESN9012 while the first
		// request is still created.
		ConfirmacionAltaNotificacion[][] multis = servicio.crearNotificacionesMultidestinatario(
				new AltaNotificacionMultidestinatario[] { altaMulti("NORMAL", "U1"), altaMulti("OTRO", "U1", "U2") });
		assertNotNull(multis[0][0].getNcc());
		assertEquals("ERROR: ESN9012", multis[1][1].getCodError());
	}

	@Test
	public void unTipoQueCifraGuardaElDocumentoCifradoYLaClave() throws Exception {
		// With CIFRADA the stored document differs from the plain text, both recipients store the
		// same key, and DESede/ECB/PKCS5Padding with that key recovers the original bytes.
		ConfirmacionAltaNotificacion[] multi = servicio.crearNotificacionMultidestinatario(altaMulti("CIFRADA", "U1", "U2"));
		NotificacionEntityLocal creada = notificacion(multi[0].getNcc());
		byte[] cifrado = creada.getDocNotificacion().getNotificacion();
		assertFalse(new String(cifrado).equals(DOCUMENTO));
		assertArrayEquals(creada.getClaveEncriptacion(), notificacion(multi[1].getNcc()).getClaveEncriptacion());
		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(creada.getClaveEncriptacion(), "DESede"));
		assertArrayEquals(DOCUMENTO.getBytes(), des.doFinal(cifrado));
	}

	@Test
	public void erroresDeCreacionSinDocumentosHuerfanos() throws Exception {
		// Taken first, so the check at the end shows that none of the rejected creations left a
		// document row behind.
		int antes = documentos();
		assertEquals("ERROR: ESN9011", simple("OTRO", "U1", "EXP", "Asunto", "NORMAL"));
		assertEquals("ERROR: ESN9012", simple("MAP", "U1", "EXP", "Asunto", "OTRO"));
		assertEquals("ERROR: ESN9015", simple("MAP", "NADIE", "EXP", "Asunto", "NORMAL"));
		// new char[101] holds 101 NUL characters, and replacing them yields 101 letters; a subject
		// that long is rejected with ESN9019.
		assertEquals("ERROR: ESN9019", simple("MAP", "U1", "EXP", new String(new char[101]).replace('\0', 'a'), "NORMAL"));
		// A null subject and a blank one both give ESN9024.
		assertEquals("ERROR: ESN9024", simple("MAP", "U1", "EXP", null, "NORMAL"));
		assertEquals("ERROR: ESN9024", simple("MAP", "U1", "EXP", "  ", "NORMAL"));
		// A 26-character file number gives ESN9017, while the ten-character one used by the alta
		// helper is accepted.
		assertEquals("ERROR: ESN9017", simple("MAP", "U1", "EXPEDIENTE-DEMASIADO-LARGO", "Asunto", "NORMAL"));
		assertEquals(antes, documentos());
	}

	@Test
	public void consultaElEstadoYAnula() throws Exception {
		String ncc = simple("MAP", "U1", "EXP", "Asunto", "NORMAL").substring(4);
		// A new notification reports state 0, code 0000 and its creation date as the state date.
		EstadoNotificacion estado = servicio.consultaEstadoNotificacion(Long.valueOf(ncc));
		assertEquals("0", estado.getEstado());
		assertEquals("0000", estado.getCodError());
		assertEquals(notificacion(ncc).getFechaCreacion(), estado.getFechaEstado());

		// Both failing calls run before the real cancellation, so the notification is still in
		// state 0 when they are checked.
		assertEquals("ERROR: ESN9027", servicio.anularNotificacion(Long.valueOf(ncc), " "));
		assertEquals("ERROR: ESN9010", servicio.anularNotificacion(Long.valueOf(999999L), "Error"));
		// The size before the call is the index at which the notice from this cancellation will
		// appear.
		int recibidos = ServicioSistemaEmisorMAP.getRecibidos().size();
		assertEquals("OK", servicio.anularNotificacion(Long.valueOf(ncc), "Error en el destinatario"));
		ServicioSistemaEmisorMAP.CambioEstado cambio = ServicioSistemaEmisorMAP.getRecibidos().get(recibidos);
		assertEquals(ncc, cambio.codigoNotificacion);
		assertEquals("U1", cambio.idBuzon);
		assertEquals("6", cambio.estado);
		assertEquals("Error en el destinatario", cambio.mensajeError);
		// The notice's date must equal the cancellation date stored on the entity.
		assertEquals(notificacion(ncc).getFechaAnulacion(), cambio.fecha.getTime());

		estado = servicio.consultaEstadoNotificacion(Long.valueOf(ncc));
		assertEquals("6", estado.getEstado());
		assertEquals("Error en el destinatario", estado.getMotivoRechazo());
		assertEquals(notificacion(ncc).getFechaAnulacion(), estado.getFechaEstado());
		// A second cancellation gives ESN9028; the status query for an unknown key returns its
		// code without the "ERROR: " prefix, unlike the cancel call.
		assertEquals("ERROR: ESN9028", servicio.anularNotificacion(Long.valueOf(ncc), "Otra vez"));
		assertEquals("9010", servicio.consultaEstadoNotificacion(Long.valueOf(999999L)).getCodError());
	}

	@Test
	public void consultaSuscripciones() throws Exception {
		InfoSuscripcion activa = servicio.consultaSuscripcion("U1", "PROC1");
		assertEquals("A", activa.getEstado());
		assertEquals("0000", activa.getCodError());
		assertEquals("B", servicio.consultaSuscripcion("U3", "PROC1").getEstado());
		assertEquals("ERROR: ESN9009", servicio.consultaSuscripcion("NADIE", "PROC1").getCodError());
		// The simple form returns "True" or "False" for a known subscription and an error string
		// for an unknown procedure.
		assertEquals("True", servicio.consultaSuscripcionSimple("U1", "PROC1"));
		assertEquals("False", servicio.consultaSuscripcionSimple("U3", "PROC1"));
		assertEquals("ERROR: ESN9009", servicio.consultaSuscripcionSimple("U1", "PROC9"));
	}

	@Test
	public void calculaAnagramas() throws Exception {
		// From these cases: accents are dropped and the particles de, la, del and y are skipped;
		// the first word gives four letters, the next word kept gives three and the last gives
		// one, and a single short word is padded with spaces to eight.
		assertEquals("JOSEFUEA", servicio.calcularAnagrama("José de la Fuente Álvarez"));
		assertEquals("CONSNORS", servicio.calcularAnagrama("Construcciones del Norte y Sur, S.L."));
		assertEquals("LUZ     ", servicio.calcularAnagrama("luz"));
		assertEquals("ERROR: ESN9004", servicio.calcularAnagrama(null));
	}

	@Test
	public void avisoAlEmisorSegunSuClase() throws Exception {
		GestorConexiones conexiones = GestorConexiones.getInstance();
		// An empty class name sends no notice and returns OK; a class that does not exist and an
		// existing unrelated class both give ESN9003.
		assertEquals("OK", conexiones.enviarDatosEmisor("", "U1", "1", "6", new Date(), "motivo", null));
		assertEquals("ERROR: ESN9003", conexiones.enviarDatosEmisor("es.zallenex.NoExiste", "U1", "1", "6", new Date(), "motivo", null));
		assertEquals("ERROR: ESN9003", conexiones.enviarDatosEmisor("java.lang.String", "U1", "1", "6", new Date(), "motivo", null));
		// Fuera de un bean no se encuentra el servicio del sistema emisor: el aviso no llega.
		int recibidos = ServicioSistemaEmisorMAP.getRecibidos().size();
		assertEquals("ERROR: ESN9003", conexiones.enviarDatosEmisor("es.zallenex.sn.emisores.ConexionMAP", "U1", "1", "6", new Date(), "motivo", null));
		assertEquals(recibidos, ServicioSistemaEmisorMAP.getRecibidos().size());
	}

	@Test
	public void clienteRemoto() throws Exception {
		// Goes through the remote home found by getHome; substring(4) strips the "OK: " prefix
		// from the creation result.
		ServicioNotificacionesHome home = (ServicioNotificacionesHome) new ServiceLocator().getHome(
				ServicioNotificacionesHome.JNDI_NAME, ServicioNotificacionesHome.class);
		ServicioNotificaciones remoto = home.create();
		String ncc = remoto.crearNotificacionSimple("MAP", "U2", "PROC1", DOCUMENTO64, null, null, null, "Asunto", null, null, "NORMAL");
		assertEquals("0", remoto.consultaEstadoNotificacion(Long.valueOf(ncc.substring(4))).getEstado());
		assertEquals("True", remoto.consultaSuscripcionSimple("U2", "PROC1"));
	}
}
