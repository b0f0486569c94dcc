/*
 * Creates one temporary folder per JVM, copies sn-config.xml and tareas.xml into it, and points
 * sn.configuracion, configPlanificador and tempDir at them, so the program can rewrite its files
 * during tests without touching the sources.
 */
package es.zallenex.sn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Prepara para las pruebas una carpeta temporal con copias de los ficheros que el programa
 * reescribe (configuracion y tareas), y apunta a ellas la configuracion.
 */
public class Entorno {

	private static File carpeta;

	public static synchronized File preparar() throws IOException {
		// Later calls reuse the folder, so every caller sees the same properties and files.
		if (carpeta == null) {
			carpeta = Files.createTempDirectory("sn-pruebas").toFile();
			carpeta.deleteOnExit();
			System.setProperty("sn.configuracion", copiar("src/main/resources/sn-config.xml").getAbsolutePath());
			System.setProperty("configPlanificador", copiar("src/main/resources/tareas.xml").getAbsolutePath());
			// tempDir keeps a trailing separator.
			System.setProperty("tempDir", carpeta.getAbsolutePath() + File.separator);
		}
		return carpeta;
	}

	public static File copiar(String ruta) throws IOException {
		// Call preparar first; REPLACE_EXISTING lets a test put a pristine copy back over one the
		// program has rewritten.
		File destino = new File(carpeta, new File(ruta).getName());
		Files.copy(new File(ruta).toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		destino.deleteOnExit();
		return destino;
	}
}
