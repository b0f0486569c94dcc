/*
 * Maps a CA's X.500 name to a Validador implementation and caches one instance per validator key.
 * Only the FNMT Clase 2 CA is recognised, and it gives the key "fnmt". The property of that key
 * names the class to load. That class is instantiated through its no-argument constructor and kept
 * in a static map shared by all factory objects.
 */
package es.zallenex.sn.seguridad.validacion;

import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.excepcion.ServicioFirmaException;
import es.zallenex.sn.util.GestorPropiedades;

import java.util.HashMap;

import javax.security.auth.x500.X500Principal;

import org.apache.log4j.Logger;

/**
 * Devuelve un validador en funcion de la CA
 */
public class ValidadorFactory {

	/**
	 * Static, so every caller gets the same validator object for a given key once it has been
	 * created.
	 */
	private static HashMap validadores = new HashMap();
	private GestorPropiedades gestorPropiedades;
	private Logger logger = Logger.getLogger(ValidadorFactory.class.getName());

	// CA conocidas
	private static final X500Principal FNMT = new X500Principal("OU=FNMT Clase 2 CA,O=FNMT,C=ES");

	/**
	 * Devuelve un validador para una CA
	 * @param ca
	 * @throws ServicioFirmaException
	 * @throws SNException
	 */
	public Validador getValidador(X500Principal ca) throws ServicioFirmaException, SNException {
		
		gestorPropiedades = GestorPropiedades.getInstance();

		// Se extrae el nombre del validador de <ca> en el fichero properties
		// es el key del hashtable de validadores.
		String validador = "";
		// Any other CA leaves the key empty, so it is looked up and cached under "".
		if (ca.equals(FNMT)) {
			validador = "fnmt";
		} 

		
		if (validadores.containsKey(validador)) {
			return (Validador) validadores.get(validador);
		} else {
			try {

				logger.debug("Validador " + validador);

				// Obtenemos nombre de la clase a instanciar desde el fichero de configuracion.
				String nombreValidador = gestorPropiedades.leerPropiedad(validador).trim();
				logger.debug("Clase para validar " + nombreValidador);

				Class claseValidador = Class.forName(nombreValidador);					
				// Class.newInstance passes on the constructor's own exceptions unchanged, so a
				// ValidadorFNMT failure arrives here as its ServicioFirmaException rather than as
				// one of the codes below.
				Validador instancia = (Validador) claseValidador.newInstance();					
				validadores.put(validador, instancia);

				return instancia;

			} catch (ClassNotFoundException e) {
				logger.error("ERROR: ESF7015: No se encuentra la clase de validacion para " + ca + ". " + e);
				throw new ServicioFirmaException("ERROR: ESF7015");
			} catch (IllegalAccessException e) {
				logger.error("ERROR: ESF7016: Clase de validacion para " + ca + " no accesible. " + e);
				throw new ServicioFirmaException("ERROR: ESF7016");
			} catch (InstantiationException e) {
				logger.error("ERROR: ESF7017: Clase de validacion para " + ca + " no accesible. " + e);
				throw new ServicioFirmaException("ERROR: ESF7017");
			}

		}
	}
}
