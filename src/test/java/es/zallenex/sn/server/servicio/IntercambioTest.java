/*
 * Runs the full exchange between the notification service and the PlataformaSNTSPC stub: sending
 * batches, requesting availability, collecting receipts, loading the subscriber census, retrying
 * failed connections, handing proxy credentials and serving encryption keys. Setup writes a
 * self-signed platform certificate to the test folder and turns every signature check on. It
 * points both certificate properties at that file and sets the message and block limits, all
 * before the stub and the container start, so both read the final values. The stub signs with the
 * matching private key and can be told to alter signatures, inject error codes or change a
 * notification's receipt type. The tests then check the stored entity states and the notices
 * recorded by ServicioSistemaEmisorMAP. Shared rows come from
 * ServicioNotificacionesTest.datosDePrueba, and parar clears every property set here.
 */
package es.zallenex.sn.server.servicio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.zallenex.sn.Claves;
import es.zallenex.sn.Contenedor;
import es.zallenex.sn.Entorno;
import es.zallenex.sn.correspondencia.mapping.RemesaClave;
import es.zallenex.sn.correspondencia.mapping.SolicitudClave;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.server.entity.NotificacionEntityLocal;
import es.zallenex.sn.server.entity.NotificacionEntityLocalHome;
import es.zallenex.sn.server.entity.RemesaEntityLocalHome;
import es.zallenex.sn.server.entity.SuscripcionEntityLocalHome;
import es.zallenex.sn.server.entity.SuscripcionEntityPK;
import es.zallenex.sn.server.entity.UsuarioEntityLocalHome;
import es.zallenex.sn.server.seguridad.firma.ServicioFirmaLocal;
import es.zallenex.sn.server.seguridad.firma.ServicioFirmaLocalHome;
import es.zallenex.sn.stubs.PlataformaSNTSPC;
import es.zallenex.sn.stubs.ServicioSistemaEmisorMAP;
import es.zallenex.sn.util.GestorConexiones;
import es.zallenex.sn.util.GestorXML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.ejb.FinderException;
import javax.naming.InitialContext;

import org.apache.commons.codec.binary.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Intercambio con SNTS y PC contra PlataformaSNTSPC, con todas las firmas verificadas.
 */
public class IntercambioTest {

	/**
	 * Every name here is first set to "true"; the two certificate properties and the two limits
	 * are overwritten right after, and parar clears the whole list.
	 */
	private static final String[] PROPIEDADES = { "SNTS.verificar_Firma", "SNTS.verificar_Firma_Usuario", "PC.verificar_Firma",
			"SNTS.certificadoFirma", "PC.certificadoFirma", "longitud_maxima_mensajes", "Bloques" };
	private static InitialContext ctx;
	private static ServicioNotificacionesLocal servicio;
	private static PlataformaSNTSPC plataforma;
	private static File carpeta;
	/** 45 bytes: 60 caracteres en base64; dos no caben en una remesa de 100 * 0,9. */
	private static final String DOCUMENTO64 = new String(Base64.encodeBase64("Resolucion del expediente de la notificacion.".getBytes()));

	@BeforeClass
	public static void arrancar() throws Exception {
		Claves.preparar();
		carpeta = Entorno.preparar();
		KeyPair clave = Claves.par();
		// The same key pair supplies the subject key and the signing key, so the certificate is
		// self-signed and matches the private key handed to the stub.
		X509Certificate certificado = Claves.certificado(Claves.nombre("CN=SNTS,O=PLATAFORMA,C=ES"), clave, null, clave.getPrivate(), new Date(), false);
		File fichero = new File(carpeta, "snts.cer");
		FileOutputStream fos = new FileOutputStream(fichero);
		fos.write(certificado.getEncoded());
		fos.close();
		for (String propiedad : PROPIEDADES) {
			System.setProperty(propiedad, "true");
		}
		// Overwrites the "true" set by the loop with the path of the file just written.
		System.setProperty("SNTS.certificadoFirma", fichero.getAbsolutePath());
		System.setProperty("PC.certificadoFirma", fichero.getAbsolutePath());
		System.setProperty("longitud_maxima_mensajes", "100");
		System.setProperty("Bloques", "2");
		// The stub listens on 18080, the port the proxy check reuses later, and starts with an
		// empty census file.
		plataforma = new PlataformaSNTSPC(18080, clave.getPrivate(), certificado, censo("vacio.txt"));
		// Started only after the properties and the stub exist, so the container reads the final
		// settings and can reach the stub.
		ctx = Contenedor.arrancar();
		// Seeds users U1 and U2 as active and U3 with a "B" subscription in PROC1.
		ServicioNotificacionesTest.datosDePrueba(ctx);
		servicio = ((ServicioNotificacionesLocalHome) ctx.lookup("ejb/ServicioNotificacionesLocal")).create();
	}

	@AfterClass
	public static void parar() throws Exception {
		for (String propiedad : PROPIEDADES) {
			System.clearProperty(propiedad);
		}
		plataforma.parar();
		ctx.close();
	}

	/** Fichero de censo con esas lineas. */
	private static String censo(String nombre, String... lineas) throws Exception {
		// Writes one UTF-8 line per entry, so accented names reach the stub unchanged, and returns
		// the absolute path the stub is given.
		File fichero = new File(carpeta, nombre);
		Files.write(fichero.toPath(), Arrays.asList(lineas), java.nio.charset.StandardCharsets.UTF_8);
		return fichero.getAbsolutePath();
	}

	private static NotificacionEntityLocal notificacion(Long ncc) throws Exception {
		// Looks the entity up afresh each time, so each assertion reads what the service last
		// stored.
		return ((NotificacionEntityLocalHome) ctx.lookup("NotificacionEntityLocalHome")).findByPrimaryKey(ncc);
	}

	private static Long crear(String usuario, String tipo) {
		// A good result is "OK: " followed by the key, which substring(4) strips; on failure the
		// assertion message shows the error text.
		String resultado = servicio.crearNotificacionSimple("MAP", usuario, "PROC1", DOCUMENTO64, "EXP-1", null, null, "Asunto", null, null, tipo);
		assertTrue(resultado, resultado.startsWith("OK: "));
		return Long.valueOf(resultado.substring(4));
	}

	/**
	 * Walks every recorded notice and keeps the last one for this key, so it returns the most
	 * recent state sent to the emitter, or null if none was sent.
	 */
	private static String ultimoEstadoMAP(Long ncc) {
		String estado = null;
		for (ServicioSistemaEmisorMAP.CambioEstado cambio : ServicioSistemaEmisorMAP.getRecibidos()) {
			if (cambio.codigoNotificacion.equals(ncc.toString())) {
				estado = cambio.estado;
			}
		}
		return estado;
	}

	@Test
	public void enviaYRecogeLosAcuses() throws Exception {
		Long leida = crear("U1", "NORMAL");
		Long rechazada = crear("U2", "NORMAL");
		// U3's subscription is not active, and after sending this notification ends in state 7,
		// the same state the emitter is told about.
		Long noSuscrito = crear("U3", "NORMAL");
		String resultado = servicio.enviarRemesaNotificaciones();
		assertTrue(resultado, resultado.startsWith("Se han enviado"));
		assertEquals("1", notificacion(leida).getEstado());
		assertEquals("0000", notificacion(leida).getCodError());
		assertNotNull(notificacion(leida).getFechaAdmision());
		assertEquals("1", notificacion(rechazada).getEstado());
		// Both are sent in one call yet land in different batches, which the message-length limit
		// set in setup forces.
		assertTrue("dos documentos que no caben juntos van en dos remesas",
				!notificacion(leida).getRemesa().getPrimaryKey().equals(notificacion(rechazada).getRemesa().getPrimaryKey()));
		assertEquals("7", notificacion(noSuscrito).getEstado());
		assertEquals("7", ultimoEstadoMAP(noSuscrito));
		// The stored user name has an accented letter; the stub reads it back correctly only if it
		// decodes the bytes with the charset the message declares.
		assertEquals("el texto llega en el juego de caracteres que declara", "ANA PÉREZ", plataforma.getAdmitida(leida).getNombreRS());

		// After the availability request both notifications move to state 2, and the one checked
		// here gets its availability date.
		servicio.solicitarPuestaDisposicion();
		assertEquals("2", notificacion(leida).getEstado());
		assertNotNull(notificacion(leida).getFechaPuestaDisposicion());
		assertEquals("2", notificacion(rechazada).getEstado());

		// Only the second notification gets an "R" receipt; the first keeps the stub's default,
		// which comes back stored as "L" with receipt bytes.
		plataforma.setTipoAcuse(rechazada, "R");
		servicio.solicitarAcusesRecibo();
		assertEquals("3", notificacion(leida).getEstado());
		assertEquals("L", notificacion(leida).getTipoAcuse());
		assertTrue(notificacion(leida).getAcuseRecibo().length > 0);
		assertEquals("3", ultimoEstadoMAP(leida));
		// An "R" receipt leads to state 5, stores the motive text, keeps no receipt bytes and
		// passes state 5 on to the emitter.
		assertEquals("5", notificacion(rechazada).getEstado());
		assertEquals("Rechazada por el destinatario", notificacion(rechazada).getMotivo());
		assertNull("un acuse sin firma del usuario", notificacion(rechazada).getAcuseRecibo());
		assertEquals("5", ultimoEstadoMAP(rechazada));
	}

	@Test
	public void ramasDeLosAcuses() throws Exception {
		Long firmaMala = crear("U1", "NORMAL");
		// Makes the stub alter the signatures on its responses; the finally block resets it so the
		// rest of this test and other tests get valid replies.
		plataforma.setFirmaAlterada(true);
		try {
			servicio.enviarRemesaNotificaciones();
		} finally {
			plataforma.setFirmaAlterada(false);
		}
		assertEquals("una respuesta mal firmada no cambia nada", "0", notificacion(firmaMala).getEstado());

		Long conError = crear("U1", "NORMAL");
		Long letraRara = crear("U2", "NORMAL");
		servicio.enviarRemesaNotificaciones();
		assertEquals("1", notificacion(conError).getEstado());
		// The error code is injected after sending, so the availability request leaves this
		// notification in state 1 with that code while the other one moves on to state 2.
		plataforma.setError(conError, "2217");
		servicio.solicitarPuestaDisposicion();
		assertEquals("1", notificacion(conError).getEstado());
		assertEquals("2217", notificacion(conError).getCodError());
		assertEquals("2", notificacion(letraRara).getEstado());
		// An unknown receipt letter stores an empty state, not one of the numbered ones.
		plataforma.setTipoAcuse(letraRara, "X");
		servicio.solicitarAcusesRecibo();
		assertEquals("una letra desconocida deja el estado vacio", "", notificacion(letraRara).getEstado());
	}

	@Test
	public void censoCompletoYPorPaginas() throws Exception {
		UsuarioEntityLocalHome usuarios = (UsuarioEntityLocalHome) ctx.lookup("UsuarioEntityLocalHome");
		SuscripcionEntityLocalHome suscripciones = (SuscripcionEntityLocalHome) ctx.lookup("SuscripcionEntityLocalHome");
		RemesaEntityLocalHome remesas = (RemesaEntityLocalHome) ctx.lookup("RemesaEntityLocalHome");
		// The full-census branch below depends on there being no census batches yet.
		assertEquals(0, remesas.findRemesasCenso().size());
		// Fields are separated by semicolons; the sixth becomes the subscription state, and the
		// second decides the user's key: with "1" it is the NIF followed by eight characters taken
		// from the name, with "0" it is the first field.
		String[] primeras = { "2000000000001;1;11111111H;Juan de la Peña Gómez;P1;A;PROC1;1;2026-11-01;10.00.00;0000",
				"2000000000002;0;B12345678;Construcciones del Norte y Sur SL;P1;B;PROC1;1;2026-11-02;11.30.00;0000" };
		plataforma.setCenso(censo("censo1.txt", primeras));
		// Sin remesas de censo anteriores la actualizacion pide el censo completo.
		assertEquals("OK", servicio.actualizarCenso());
		assertEquals("Juan de la Peña Gómez", usuarios.findByPrimaryKey("11111111HJUANPEÑG").getNombre());
		// The second entry has "0" in its second field, so its subscription is keyed by its first
		// field, and its sixth field "B" is stored as the state.
		assertEquals("B", suscripciones.findByPrimaryKey(new SuscripcionEntityPK("2000000000002", "PROC1")).getEstado());

		ArrayList<String> lineas = new ArrayList<String>(Arrays.asList(primeras));
		for (int i = 3; i <= 7; i++) {
			// Adds entries 3 to 7 keyed by their first field; only entry 6 carries an error code
			// other than 0000.
			lineas.add("200000000000" + i + ";0;B0000000" + i + ";Empresa " + i + ";P1;A;PROC1;1;2026-11-0" + i + ";09.00.00;" + (i == 6 ? "2999" : "0000"));
		}
		plataforma.setCenso(censo("censo2.txt", lineas.toArray(new String[0])));
		// With census batches now on record, this update runs the paged path: entries 3 to 5 are
		// stored, while entry 7, after the entry with the error code, is never requested.
		assertEquals("OK", servicio.actualizarCenso());
		for (int i = 3; i <= 5; i++) {
			assertEquals("A", suscripciones.findByPrimaryKey(new SuscripcionEntityPK("200000000000" + i, "PROC1")).getEstado());
		}
		try {
			usuarios.findByPrimaryKey("2000000000007");
			throw new AssertionError("una pagina con un codigo de error no termina la paginacion");
		} catch (FinderException e) {
			// la pagina del elemento con error es la ultima pedida
		}

		// Only the first entry changes, its state field from A to B; a census request must update
		// that existing subscription, not skip it.
		plataforma.setCenso(censo("censo3.txt", lineas.get(0).replace(";A;", ";B;"), lineas.get(1)));
		assertEquals("OK", servicio.solicitarCenso());
		assertEquals("B", suscripciones.findByPrimaryKey(new SuscripcionEntityPK("11111111HJUANPEÑG", "PROC1")).getEstado());
	}

	@Test
	public void reintentosYCredencialesDelProxy() throws Exception {
		// Un servidor que corta cada conexion en el saludo TLS: cada intento falla.
		final ServerSocket servidor = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		final AtomicInteger conexiones = new AtomicInteger();
		// Accepts and closes each connection at once, counting it, so every TLS handshake fails;
		// closing the server socket ends the loop with an exception.
		Thread hilo = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket conexion = servidor.accept();
						conexiones.incrementAndGet();
						conexion.close();
					}
				} catch (Exception e) {
					// servidor cerrado
				}
			}
		};
		// A daemon thread does not keep the JVM alive if the socket is never closed.
		hilo.setDaemon(true);
		hilo.start();
		System.setProperty("SNTS.url_acuses", "https://127.0.0.1:" + servidor.getLocalPort() + "/snts/acusesRecibo");
		// Three attempts, so the final assertion expects exactly three connections before the call
		// gives up with ESN9000.
		System.setProperty("reintentos", "3");
		try {
			GestorConexiones.getInstance().enviarDatosSNTS("SNTS.url_acuses", "<remesa/>");
			throw new AssertionError("conexion fallida aceptada");
		} catch (SNException e) {
			assertEquals("ERROR: ESN9000", e.getMessage());
		} finally {
			System.clearProperty("SNTS.url_acuses");
			System.clearProperty("reintentos");
			servidor.close();
		}
		assertEquals("una conexion por intento", 3, conexiones.get());

		// Las credenciales del proxy se dan al proxy y a ningun otro servidor que las pida.
		System.setProperty("proxy.usar", "true");
		System.setProperty("proxy.User", "usuario");
		System.setProperty("proxy.Password", "clave");
		try {
			// Opening a connection with the proxy enabled installs the default Authenticator that
			// the two queries below read.
			GestorConexiones.getInstance().getConnection("SNTS.url_acuses");
			URL url = new URL("http://127.0.0.1:18080/snts/acusesRecibo");
			// A proxy-type request gets the configured user name, while the same host asking as a
			// server gets null.
			assertEquals("usuario", Authenticator.requestPasswordAuthentication("127.0.0.1", null, 3128, "http", "", "basic", url,
					Authenticator.RequestorType.PROXY).getUserName());
			assertNull(Authenticator.requestPasswordAuthentication("127.0.0.1", null, 18080, "http", "", "basic", url,
					Authenticator.RequestorType.SERVER));
		} finally {
			System.clearProperty("proxy.usar");
			System.clearProperty("proxy.User");
			System.clearProperty("proxy.Password");
			// Clearing the default Authenticator keeps the proxy credentials from reaching
			// connections in other tests.
			Authenticator.setDefault(null);
		}
	}

	/** Solicitud de clave de SNTS firmada por la plataforma y por el usuario con el certificado de NIF 12345678Z. */
	private String solicitudClave(Long ncc, String nif, boolean firmaUsuarioAlterada) throws Exception {
		// Builds a single-element key request that the service answers with an encrypted symmetric
		// key.
		SolicitudClave elemento = new SolicitudClave();
		elemento.setCodEmisor("E00000001");
		elemento.setTipoCorrespondencia("CIFRADA");
		// This DEU is the one datosDePrueba gives to user U1.
		elemento.setDEU("1000000000001");
		elemento.setNif(nif);
		elemento.setNcc(ncc);
		elemento.setCodRemesa(Long.valueOf(1L));
		elemento.setFecha(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		elemento.setHora(new SimpleDateFormat("HH.mm.ss").format(new Date()));
		elemento.setCodError("0000");
		// Both signatures are computed over this plain concatenation of the fields, in this order
		// and with no separators.
		String contenido = elemento.getCodEmisor() + elemento.getTipoCorrespondencia() + elemento.getDEU() + nif + ncc
				+ elemento.getCodRemesa() + elemento.getFecha() + elemento.getHora() + elemento.getCodError();
		RemesaClave remesa = new RemesaClave();
		ArrayList<SolicitudClave> contenidos = new ArrayList<SolicitudClave>();
		contenidos.add(elemento);
		remesa.setContenidos(contenidos);
		// The stub signs as the platform; while its altered-signature flag is on, this signature
		// comes out altered.
		remesa.setFirma(plataforma.firmar(contenido));
		ServicioFirmaLocal firma = ((ServicioFirmaLocalHome) ctx.lookup("ServicioFirmaLocalHome")).create();
		// Appending "*" makes the user signature cover content other than the fields sent.
		String firmado = firmaUsuarioAlterada ? contenido + "*" : contenido;
		// The user signature goes through the signing bean with the user alias, over Base64 of the
		// content, the same input form firmaDetached takes elsewhere.
		remesa.setFirmaUsuario(firma.firmaDetached("usuario", "cambiame", new String(Base64.encodeBase64(firmado.getBytes()))));
		StringWriter xml = new StringWriter();
		// Requests are marshalled with the request mapping, and replies are read with the response
		// mapping in respuesta.
		GestorXML.getInstance().getMarshaller("solicitudClaveSimetrica", xml).marshal(remesa);
		return xml.toString();
	}

	private SolicitudClave respuesta(String xml) throws Exception {
		RemesaClave remesa = (RemesaClave) GestorXML.getInstance().getUnmarshaller("respuestaClaveSimetrica", RemesaClave.class.getName())
				.unmarshal(new StringReader(xml));
		// Only one element is ever sent, so only the first reply element is read.
		return (SolicitudClave) remesa.getContenidos().get(0);
	}

	@Test
	public void entregaLaClaveCifradaParaElUsuario() throws Exception {
		Long ncc = crear("U1", "CIFRADA");
		// The request names the NIF of U1, the owner of the new encrypted notification; the reply
		// carries the stored key encrypted for the user certificate, which the user's private key
		// recovers.
		SolicitudClave respuesta = respuesta(servicio.enviarClaveSimetrica(solicitudClave(ncc, "12345678Z", false)));
		assertEquals("0000", respuesta.getCodError());
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, Claves.claveUsuario.getPrivate());
		assertArrayEquals(notificacion(ncc).getClaveEncriptacion(), rsa.doFinal(Base64.decodeBase64(respuesta.getClaveEncriptacion().getBytes())));

		// A NIF other than the owner's gives 2941, an unknown key 2907, and an altered user
		// signature 2939.
		assertEquals("2941", respuesta(servicio.enviarClaveSimetrica(solicitudClave(ncc, "22222222B", false))).getCodError());
		assertEquals("2907", respuesta(servicio.enviarClaveSimetrica(solicitudClave(Long.valueOf(999999L), "12345678Z", false))).getCodError());
		assertEquals("2939", respuesta(servicio.enviarClaveSimetrica(solicitudClave(ncc, "12345678Z", true))).getCodError());
		// The altered flag is on only while the request is built, so only the platform signature
		// inside it is affected; this also gives 2939.
		plataforma.setFirmaAlterada(true);
		String firmaSNTSAlterada;
		try {
			firmaSNTSAlterada = solicitudClave(ncc, "12345678Z", false);
		} finally {
			plataforma.setFirmaAlterada(false);
		}
		assertEquals("2939", respuesta(servicio.enviarClaveSimetrica(firmaSNTSAlterada)).getCodError());
	}
}
