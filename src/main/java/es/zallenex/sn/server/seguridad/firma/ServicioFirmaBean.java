/*
 * Signs base64 content with a key from a keystore on disk and returns the detached CMS signature
 * in base64. Every failure, from bad input to keystore or signing errors, is logged and turned
 * into an "ERROR: ESF" string instead of an exception, so callers must inspect the returned text.
 * cargarAlmacen reloads the keystore on each call, and error is the only place that builds those
 * strings.
 */
package es.zallenex.sn.server.seguridad.firma;

import es.zallenex.sn.constantes.Errores;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.server.SesionSinEstado;
import es.zallenex.sn.util.GestorPropiedades;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;


import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;

/**
 * Firma los mensajes con la clave y el certificado del almacen certificados_cliente.vista: firma
 * CMS/PKCS#7 separada en base64, o "ERROR: ESF10nn" con el codigo de Errores.
 */
public class ServicioFirmaBean extends SesionSinEstado {

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Inputs are checked in a fixed order (label, empty content, then encoding), so the first
	 * problem found decides which code the caller gets.
	 */
	public String firmaDetached(String etiqueta, String clave, String cadena64) {
		// Blank labels are rejected after trimming, but the untrimmed label is the one looked up,
		// so any surrounding spaces must match the stored alias.
		if (etiqueta == null || etiqueta.trim().equals("")) {
			return error(Errores.COD_ERROR_ETIQUETA_VACIA, "etiqueta vacia");
		}
		// Checked before isBase64 because commons-codec accepts an empty string as valid base64.
		if (cadena64 == null || cadena64.equals("")) {
			return error(Errores.COD_ERROR_CONTENIDO_VACIO, "contenido vacio");
		}
		if (!Base64.isBase64(cadena64)) {
			return error(Errores.COD_ERROR_CONTENIDO_DECODIFICACION, "el contenido no esta en base64");
		}
		try {
			// Read from disk on every signature, so a replaced keystore file takes effect on the
			// next call.
			KeyStore ks = cargarAlmacen();
			// False both for an unknown alias and for an entry holding only a trusted certificate,
			// since neither has a private key.
			if (!ks.isKeyEntry(etiqueta)) {
				return error(Errores.COD_ERROR_ETIQUETA_NO_VALIDA, "no hay clave con la etiqueta " + etiqueta);
			}
			// A null clave is passed as a null password; a wrong password raises
			// UnrecoverableKeyException, which is answered with COD_ERROR_KEYSTORE_ACCESO.
			PrivateKey clavePrivada = (PrivateKey) ks.getKey(etiqueta, clave == null ? null : clave.toCharArray());
			Certificate[] cadena = ks.getCertificateChain(etiqueta);
			// The first certificate of the chain is the signer's own, the one paired with the
			// private key.
			X509Certificate certificado = (X509Certificate) cadena[0];
			// Only an RSA key gets SHA256withRSA; every other key algorithm is given the ECDSA
			// name, so an EC key yields SHA256withECDSA.
			String algoritmo = "RSA".equals(clavePrivada.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA";

			CMSSignedDataGenerator generador = new CMSSignedDataGenerator();
			generador.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build(algoritmo, clavePrivada, certificado));
			// The whole chain goes into the signature, so a verifier can build the path without
			// its own copy of the intermediate certificates.
			generador.addCertificates(new JcaCertStore(Arrays.asList(cadena)));
			// The content is decoded from base64 and the raw bytes are signed. false leaves those
			// bytes out of the output, which makes the signature detached, so the verifier needs
			// the same original bytes.
			byte[] firma = generador.generate(new CMSProcessableByteArray(Base64.decodeBase64(cadena64.getBytes())), false).getEncoded();
			if (firma == null || firma.length == 0) {
				return error(Errores.COD_ERROR_FIRMA_NO_GENERADA, "firma no generada");
			}
			// encodeBase64 without chunking returns a single line with no line breaks.
			return new String(Base64.encodeBase64(firma));
		} catch (SNException e) {
			// These come from cargarAlmacen, whose message is already the logged "ERROR: ESF"
			// text, so it is returned unchanged; this catch must stay before the generic Exception
			// one.
			return e.getMessage();
		} catch (KeyStoreException e) {
			return error(Errores.COD_ERROR_KEYSTORE_MANIPULACION, e.toString());
		} catch (NoSuchAlgorithmException e) {
			return error(Errores.COD_ERROR_ALGORITMO_NO_SOPORTADO, e.toString());
		} catch (UnrecoverableKeyException e) {
			return error(Errores.COD_ERROR_KEYSTORE_ACCESO, e.toString());
		} catch (Exception e) {
			// Anything else, including failures while building the signer or generating the CMS
			// data, ends as COD_ERROR_GENERACION_FIRMA.
			return error(Errores.COD_ERROR_GENERACION_FIRMA, e.toString());
		}
	}

	/**
	 * Reads path, password, type and provider from the properties, then opens and loads the
	 * keystore. Each failure is mapped to its code inside an SNException whose message is the
	 * error text.
	 */
	private KeyStore cargarAlmacen() throws SNException {
		String ruta;
		String password;
		String tipo;
		String proveedor;
		try {
			GestorPropiedades gestorPropiedades = GestorPropiedades.getInstance();
			ruta = gestorPropiedades.leerPropiedad("certificados_cliente.vista");
			password = gestorPropiedades.leerPropiedad("certificados_cliente.password");
			tipo = gestorPropiedades.leerPropiedad("type_certificados_CA");
			proveedor = gestorPropiedades.leerPropiedad("ks_Provider");
		} catch (SNException e) {
			throw new SNException(error(Errores.COD_ERROR_GESTOR_PROPIEDADES, e.getMessage()));
		}
		try {
			KeyStore ks = KeyStore.getInstance(tipo, proveedor);
			// The stream is closed in finally whether load succeeds or not; an exception from
			// close falls into the generic catch below.
			FileInputStream fis = new FileInputStream(ruta);
			try {
				ks.load(fis, password.toCharArray());
			} finally {
				fis.close();
			}
			return ks;
		} catch (NoSuchProviderException e) {
			throw new SNException(error(Errores.COD_ERROR_PROVEEDOR_NO_EXISTE, e.toString()));
		} catch (KeyStoreException e) {
			throw new SNException(error(Errores.COD_ERROR_KEYSTORE_MANIPULACION, e.toString()));
		} catch (FileNotFoundException e) {
			throw new SNException(error(Errores.COD_ERROR_KEYSTORE_NO_ENCONTRADO, e.toString()));
		} catch (NoSuchAlgorithmException e) {
			throw new SNException(error(Errores.COD_ERROR_ALGORITMO_NO_SOPORTADO, e.toString()));
		} catch (NullPointerException e) {
			// A null path or password surfaces here as a NullPointerException and is reported as
			// missing configuration.
			throw new SNException(error(Errores.COD_ERROR_GESTOR_PROPIEDADES, "falta la configuracion del almacen de claves"));
		} catch (Exception e) {
			throw new SNException(error(Errores.COD_ERROR_KEYSTORE_ACCESO, e.toString()));
		}
	}

	/**
	 * Logs the reason together with the code but returns only the code, so details stay in the
	 * log; a code of 42 would give "ERROR: ESF42".
	 */
	private String error(long codigo, String motivo) {
		logger.error("ERROR: ESF" + codigo + " al firmar: " + motivo);
		return "ERROR: ESF" + codigo;
	}
}
