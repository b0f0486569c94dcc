/*
 * Tests the signing, signature verification and encryption session beans against key material
 * prepared by Claves. It covers a good signature, each group of verification error codes,
 * revocation lists published through Claves or fetched over HTTP, signing errors and encryption
 * round trips. Claves.preparar runs before the container starts, so the beans find the keystores
 * and certificates. Each test signs content with an alias and password and passes the result to
 * the verifier. Both beans report outcomes as strings of the form "ERROR: code", except for an
 * unreadable signature, which throws. Tests that change the published revocation list or a system
 * property restore it in a finally block so later tests see the original setup.
 */
package es.zallenex.sn.server.seguridad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zallenex.sn.Claves;
import es.zallenex.sn.Contenedor;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.seguridad.validacion.ValidadorFactory;
import es.zallenex.sn.server.seguridad.firma.ServicioFirmaLocal;
import es.zallenex.sn.server.seguridad.firma.ServicioFirmaLocalHome;
import es.zallenex.sn.server.seguridad.verificacion.ServicioVerificacionLocal;
import es.zallenex.sn.server.seguridad.verificacion.ServicioVerificacionLocalHome;
import es.zallenex.sn.server.servicio.ServicioCifradoLocal;
import es.zallenex.sn.server.servicio.ServicioCifradoLocalHome;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.naming.InitialContext;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.asn1.x509.GeneralName;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SeguridadTest {

	private static InitialContext ctx;
	private static ServicioFirmaLocal firma;
	private static ServicioVerificacionLocal verificacion;
	private static ServicioCifradoLocal cifrado;
	/**
	 * The signing and verification methods take the signed content Base64-encoded, so the fixed
	 * text is encoded once here.
	 */
	private static final String CONTENIDO = b64("E00000001NOTIFICACION12345678Z0000");

	@BeforeClass
	public static void arrancar() throws Exception {
		// Must come before the container starts, since the beans read the prepared keys when they
		// are created.
		Claves.preparar();
		ctx = Contenedor.arrancar();
		firma = ((ServicioFirmaLocalHome) ctx.lookup("ServicioFirmaLocalHome")).create();
		verificacion = ((ServicioVerificacionLocalHome) ctx.lookup("ServicioVerificacionLocalHome")).create();
		cifrado = ((ServicioCifradoLocalHome) ctx.lookup("ServicioCifradoLocalHome")).create();
	}

	@AfterClass
	public static void parar() throws Exception {
		ctx.close();
	}

	private static String b64(String texto) {
		// Encodes with the platform default charset; for this ASCII-only text the result is the
		// same under any common default.
		return new String(Base64.encodeBase64(texto.getBytes()));
	}

	@Test
	public void firmaYVerifica() throws Exception {
		String firmado = firma.firmaDetached("sn", "cambiame", CONTENIDO);
		// With no expected certificate any valid signer passes; passing the system certificate
		// that actually signed it also passes, while the user certificate in the next test gives
		// EVF0007.
		assertEquals("OK", verificacion.verificaFirma(firmado, CONTENIDO, null));
		assertEquals("OK", verificacion.verificaFirma(firmado, CONTENIDO, Claves.certificadoSistema));
		// A signature under a different alias still verifies when no expected certificate is
		// given.
		assertEquals("OK", verificacion.verificaFirma(firma.firmaDetached("usuario", "cambiame", CONTENIDO), CONTENIDO, null));
	}

	@Test
	public void erroresDeVerificacionEnCadaRango() throws Exception {
		String firmado = firma.firmaDetached("sn", "cambiame", CONTENIDO);
		// Menos de 7: firma que no corresponde al contenido.
		assertEquals("ERROR: EVF0006", verificacion.verificaFirma(firmado, b64("otro contenido"), null));
		// De 7 a 9: otro firmante del esperado, certificado caducado.
		assertEquals("ERROR: EVF0007", verificacion.verificaFirma(firmado, CONTENIDO, Claves.certificadoUsuario));
		// The same content signed under the expired alias gives EVF0009.
		assertEquals("ERROR: EVF0009", verificacion.verificaFirma(firma.firmaDetached("caducado", "cambiame", CONTENIDO), CONTENIDO, null));
		// 10 o mas: certificado de la FNMT revocado en su CRL (keyCompromise, ESF7019).
		assertEquals("ERROR: EVF0019", verificacion.verificaFirma(firma.firmaDetached("revocado", "cambiame", CONTENIDO), CONTENIDO, null));
		// Malformed input is reported by throwing SNException carrying the code as its message,
		// not by returning the error string.
		try {
			verificacion.verificaFirma("no es una firma", CONTENIDO, null);
			throw new AssertionError("firma ilegible aceptada");
		} catch (SNException e) {
			assertEquals("ERROR: EVF0002", e.getMessage());
		}
	}

	@Test
	public void crlCaducadaYCrlPublicadaEnUnaUrl() throws Exception {
		// Una CRL pasada su proxima actualizacion no sirve para validar (ESF7029).
		Claves.publicarCRL(Claves.crl(new Date(System.currentTimeMillis() - 3600000L), Claves.certificadoRevocado.getSerialNumber()));
		try {
			assertEquals("ERROR: EVF0029", verificacion.verificaFirma(firma.firmaDetached("usuario", "cambiame", CONTENIDO), CONTENIDO, null));
		} finally {
			// Republishes a list valid for one more day (86400000 ms); doing it in finally keeps
			// later tests working even if the assertion above fails.
			Claves.publicarCRL(Claves.crl(new Date(System.currentTimeMillis() + 86400000L), Claves.certificadoRevocado.getSerialNumber()));
		}

		// Port 0 lets the system pick a free port, and the certificate below is built after
		// binding so its distribution point URI carries the real port.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Issued under the CA key, with a URI general name pointing at the local server as the
		// place to fetch its revocation list.
		X509Certificate certificado = Claves.certificado(Claves.nombre("CN=USUARIO URL,C=ES"), Claves.par(), null, Claves.claveCA.getPrivate(),
				new Date(), new GeneralName(GeneralName.uniformResourceIdentifier, "http://127.0.0.1:" + servidor.getAddress().getPort() + "/fnmt.crl"));
		// The served list is valid for a day and revokes this certificate's own serial.
		final byte[] crl = Claves.crl(new Date(System.currentTimeMillis() + 86400000L), certificado.getSerialNumber()).getEncoded();
		servidor.createContext("/fnmt.crl", new HttpHandler() {
			public void handle(HttpExchange intercambio) throws IOException {
				// Declares the exact body length before writing, so the client reads the whole
				// encoded list.
				intercambio.sendResponseHeaders(200, crl.length);
				intercambio.getResponseBody().write(crl);
				intercambio.close();
			}
		});
		servidor.start();
		try {
			// The validator is chosen by the issuer's name; the revocation code is expected
			// because the list served here revokes this certificate's serial.
			assertEquals("ESF7019", new ValidadorFactory().getValidador(certificado.getIssuerX500Principal()).valida(certificado));
		} finally {
			// Stopped in finally with no grace delay, so a failed assertion does not leave the
			// port bound.
			servidor.stop(0);
		}
	}

	@Test
	public void erroresDeFirma() throws Exception {
		// Each bad input has its own code: an empty alias, empty content, an unknown alias and a
		// wrong password.
		assertEquals("ERROR: ESF1011", firma.firmaDetached("", "cambiame", CONTENIDO));
		assertEquals("ERROR: ESF1009", firma.firmaDetached("sn", "cambiame", ""));
		assertEquals("ERROR: ESF1003", firma.firmaDetached("nadie", "cambiame", CONTENIDO));
		assertEquals("ERROR: ESF1006", firma.firmaDetached("sn", "otra", CONTENIDO));
		// Points the keystore property at a path with ".no" appended, which makes signing fail
		// with ESF1002; the original value is put back in finally.
		String almacen = System.getProperty("certificados_cliente.vista");
		System.setProperty("certificados_cliente.vista", almacen + ".no");
		try {
			assertEquals("ERROR: ESF1002", firma.firmaDetached("sn", "cambiame", CONTENIDO));
		} finally {
			System.setProperty("certificados_cliente.vista", almacen);
		}
	}

	@Test
	public void certificadosDelFirmanteConSuNif() throws Exception {
		// The signer's certificate comes first in the returned list, so the user alias yields the
		// user certificate at index 0.
		List<X509Certificate> certificados = verificacion.getCertificados(firma.firmaDetached("usuario", "cambiame", CONTENIDO), CONTENIDO);
		assertEquals(Claves.certificadoUsuario, certificados.get(0));
		// Each subject alternative name entry from the standard API is a list of type and value;
		// type 4 is a directory name, given as a string.
		List<?> nombre = (List<?>) certificados.get(0).getSubjectAlternativeNames().iterator().next();
		assertEquals(4, nombre.get(0));
		// The failure message prints the whole name string, so a mismatch in the encoded attribute
		// is visible directly.
		assertTrue((String) nombre.get(1), ((String) nombre.get(1)).startsWith("1.3.6.1.4.1.5734.1.4=#0c09"));
	}

	@Test
	public void cifraElDocumentoYLaClave() throws Exception {
		// The round trip works only if encriptar uses the same DESede/ECB/PKCS5Padding
		// transformation that decrypts it here.
		SecretKey clave = cifrado.generarClaveEncriptacion();
		byte[] documento = "documento de la notificacion".getBytes();
		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, clave);
		assertArrayEquals(documento, des.doFinal(cifrado.encriptar(clave, documento)));

		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, Claves.claveUsuario.getPrivate());
		// cifrar returns Base64 text of the key encrypted with the certificate's public key;
		// decrypting with the user's private key must give the key's encoded bytes back.
		String claveCifrada = cifrado.cifrar(Claves.certificadoUsuario, clave.getEncoded());
		assertArrayEquals(clave.getEncoded(), rsa.doFinal(Base64.decodeBase64(claveCifrada.getBytes())));
	}
}
