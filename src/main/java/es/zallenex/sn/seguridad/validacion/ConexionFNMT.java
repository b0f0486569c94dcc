/*
 * Holds the JNDI settings for the FNMT LDAP directory and reads single attributes from it, plus a
 * plain URL reader. The private constructor loads the server, port, authentication and CodCRL
 * encoding from GestorPropiedades into env once, and getInstance hands out that one lazily built
 * instance. leerAtributoLDAP opens a fresh InitialDirContext from env on each call. It reads the
 * attribute either as hex text decoded by DecodificaASCIIHEX or as its ';binary' variant, then
 * closes the context.
 */
package es.zallenex.sn.seguridad.validacion;

import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.util.GestorPropiedades;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.CharacterCodingException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;

/**
 * Se conecta al LDAP de la FNMT
 */
public class ConexionFNMT {

	private static ConexionFNMT instance;

	private Logger logger = Logger.getLogger(getClass().getName());
	private GestorPropiedades gestorPropiedades;
	/**
	 * Either "BIN" or "HEX"; decides how leerAtributoLDAP requests and decodes attribute values.
	 */
	String codCRL;

	/**
	 * Built once by the constructor and passed to every InitialDirContext, so property changes
	 * made later are not picked up.
	 */
	Hashtable env = new Hashtable();

	/**
	 * @throws SNException
	 */
	private ConexionFNMT() throws SNException {
		gestorPropiedades = GestorPropiedades.getInstance();

		String initialContext = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.InitialContext");

		// Parametros de conexion
		String server = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.Server");
		String port = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.Port");
		String referral = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.Referral");
		String securityAutentication = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.SecurityAutentication");
		String securityPrincipal = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.SecurityPrincipal");
		String securityCredentials = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.SecurityCredentials");
		String valor = gestorPropiedades.leerPropiedad("fnmt.LDAPSettings.CodCRL");
		logger.debug("Cod CRL " + valor);
		// Any value other than BIN, in any letter case, selects HEX.
		if (valor.equalsIgnoreCase("BIN"))
			codCRL = "BIN";
		else
			codCRL = "HEX";

		String url = new String("ldap://" + server + ":" + port);

		env.put(Context.INITIAL_CONTEXT_FACTORY, initialContext);
		env.put(Context.PROVIDER_URL, url);
		env.put(Context.REFERRAL, referral);
		env.put(Context.SECURITY_AUTHENTICATION, securityAutentication);
		env.put(Context.SECURITY_PRINCIPAL, securityPrincipal);
		env.put(Context.SECURITY_CREDENTIALS, securityCredentials);
	}

	/**
	 * The first call builds the instance from properties; later calls return that same object.
	 */
	public static ConexionFNMT getInstance() throws SNException {
		if (instance == null)
			instance = new ConexionFNMT();
		return instance;
	}

	/**
	 * Opens any URL that java.net supports and returns its raw stream; the caller has to close it.
	 */
	public InputStream leerConexionURL(String url) throws MalformedURLException, IOException {

		URL sURL = new URL(url);
		URLConnection con = sURL.openConnection();
		con.connect();
		return con.getInputStream();

	}

	/**
	 * Saca la CRL del LDAP
	 * 
	 * @param nombreObjeto
	 *            objeto que tiene acceso
	 * @param nombreAtributo
	 *            CRL
	 * @return
	 * @throws NamingException
	 * @throws CharacterCodingException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public byte[] leerAtributoLDAP(String nombreObjeto, String nombreAtributo) throws NamingException, CharacterCodingException, FileNotFoundException, IOException {

		// A NamingException from connecting or reading is logged and swallowed, so callers receive
		// null rather than an exception.
		DirContext ctx = null;
		byte[] val = null;

		Attributes avals = null;
		Attribute aval = null;

		logger.debug("Accediendo al atributo [" + nombreAtributo + "] del elemento " + nombreObjeto + " en el directorio LDAP-AUTENTICADO");
		try {

			ctx = new InitialDirContext(env);
			avals = ctx.getAttributes(nombreObjeto);
			logger.debug("Accedemos al directorio LDAP");
			
			if (codCRL.equals("HEX")) {
				aval = avals.get(nombreAtributo);
				val = (byte[]) aval.get();

				String saval = new String(val);
				// The attribute text is taken without its first five characters, and the rest must
				// be an even-length run of hex digits.
				String saval2 = saval.substring(5, saval.length());

				val = DecodificaASCIIHEX(saval2);

			} else {
				// In binary mode the attribute is requested with the ';binary' option, and its
				// bytes are returned as they are.
				aval = avals.get(nombreAtributo + ";binary");
				val = (byte[]) aval.get();

			}
			
			logger.debug("Acceso correcto");
		} catch (NamingException ex) {
			logger.error("Error en la conexion a la fnmt " + ex);
		}
		
		try {
			// Runs after both success and a swallowed NamingException, so the context opened above
			// is released in either case.
			if (ctx != null)
				ctx.close();
		} catch (NamingException e) {
			logger.error("No se puede cerrar la conexion JNDI a la FNMT; ." + e);
		}
		
		return val;
	}

	/**
	 * Decodifica una cadena hexadecimal en ASCII a binario
	 * 
	 * @param CadAH
	 * @return
	 * @throws CharacterCodingException
	 */
	private byte[] DecodificaASCIIHEX(String CadAH) throws CharacterCodingException {
		

		// Turns each pair of hex digits into one byte, high digit first. For example "3F" gives 3
		// and 15, so 3<<4|15 = 63. Upper and lower case digits both work, and any other character
		// throws CharacterCodingException.
		char[] sASCII = new char[2];
		int len = CadAH.length() / 2;
		byte[] CadBin = new byte[len];

		byte[] bin = new byte[1];
		int j = 0;

		for (int i = 0; i < CadAH.length(); i += 2) {
			sASCII[0] = CadAH.charAt(i);
			sASCII[1] = CadAH.charAt(i + 1);

			for (j = 0; j < 2; j++)
				if ((sASCII[j] >= 97) && (sASCII[j] <= 102))
					sASCII[j] -= 87;
				else if ((sASCII[j] >= 65) && (sASCII[j] <= 70))
					sASCII[j] -= 55;
				else if ((sASCII[j] >= 48) && (sASCII[j] <= 57))
					sASCII[j] -= 48;
				else
					throw new CharacterCodingException();

			String sAux2 = String.valueOf(sASCII[0]);
			byte[] bAux = new byte[1];
			bin = sAux2.getBytes();
			// The first digit's value is shifted into the high four bits, and the second digit's
			// value is ORed into the low four.
			bin[0] = (byte) (bin[0] << 4);
			sAux2 = String.valueOf(sASCII[1]);
			bAux = sAux2.getBytes();
			bin[0] = (byte) (bin[0] | bAux[0]);
			CadBin[i / 2] = bin[0];
		}

		return CadBin;
	}

	

}
