/*
 * Checks how GestorPropiedades reads settings. Values come from the configuration file, a JVM
 * system property with the same key takes precedence, and changes passed to
 * actualizarConfiguracion are written back to the file named by the sn.configuracion system
 * property. Entorno.preparar runs once before any test. Both tests share the singleton, and the
 * second one clears it so that a fresh instance must load the rewritten file.
 */
package es.zallenex.sn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zallenex.sn.Entorno;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class GestorPropiedadesTest {

	@BeforeClass
	public static void preparar() throws Exception {
		Entorno.preparar();
	}

	@Test
	public void leeElFicheroYLasPropiedadesDeSistemaPrimero() throws Exception {
		GestorPropiedades gestor = GestorPropiedades.getInstance();
		assertEquals("es.zallenex.sn.seguridad.validacion.ValidadorFNMT", gestor.leerPropiedad("fnmt"));
		assertEquals("10389", gestor.leerPropiedad("fnmt.LDAPSettings.Port"));
		// While this system property is set it overrides the file's value for Bloques; clearing it
		// in finally keeps it from leaking into later tests.
		System.setProperty("Bloques", "7");
		try {
			assertEquals("7", gestor.leerPropiedad("Bloques"));
		} finally {
			System.clearProperty("Bloques");
		}
		// Once the property is cleared the file's value is returned again, so lookups consult
		// system properties on every call.
		assertEquals("100", gestor.leerPropiedad("Bloques"));
		Map<?, ?> configuracion = gestor.getConfiguracion();
		assertEquals("E00000001", configuracion.get("Cod_Admon"));
		assertEquals("http://127.0.0.1:18080/pc/censo", configuracion.get("PC.url_censo"));
	}

	@Test
	public void actualizarConfiguracionReescribeElFichero() throws Exception {
		GestorPropiedades gestor = GestorPropiedades.getInstance();
		String anterior = gestor.leerPropiedad("mail.administradores");
		HashMap<String, String> cambios = new HashMap<String, String>();
		cambios.put("mail.administradores", "uno@localhost,dos@localhost");
		// After the reload reintentos is still expected to read 1, so a null value in the map must
		// leave that key unchanged.
		cambios.put("reintentos", null);
		gestor.actualizarConfiguracion(cambios);
		try {
			String fichero = new String(Files.readAllBytes(Paths.get(System.getProperty("sn.configuracion"))), "UTF-8");
			assertTrue(fichero, fichero.contains("uno@localhost,dos@localhost"));
			// Nulling the private static instance field makes the next getInstance return a new
			// manager, so the values checked come from the rewritten file rather than the old
			// object.
			Field instancia = GestorPropiedades.class.getDeclaredField("instance");
			instancia.setAccessible(true);
			instancia.set(null, null);
			GestorPropiedades nuevo = GestorPropiedades.getInstance();
			assertEquals("uno@localhost,dos@localhost", nuevo.leerPropiedad("mail.administradores"));
			assertEquals("1", nuevo.leerPropiedad("reintentos"));
		} finally {
			// Puts the previous administrators list back in the file; reintentos is still null in
			// the map and stays as it was.
			cambios.put("mail.administradores", anterior);
			GestorPropiedades.getInstance().actualizarConfiguracion(cambios);
		}
	}
}
