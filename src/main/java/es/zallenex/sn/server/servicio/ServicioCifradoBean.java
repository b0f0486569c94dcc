/*
 * Provides two layers of document encryption: a fresh DESede key encrypts the document bytes, then
 * that key is wrapped with the recipient certificate's RSA public key and returned in base64.
 */
package es.zallenex.sn.server.servicio;

import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.server.SesionSinEstado;

import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Cifra los documentos con una clave DESede y la clave con la clave publica del certificado del
 * destinatario.
 */
public class ServicioCifradoBean extends SesionSinEstado {

	private Logger logger = Logger.getLogger(getClass().getName());

	public SecretKey generarClaveEncriptacion() throws NoSuchAlgorithmException {
		return KeyGenerator.getInstance("DESede").generateKey();
	}

	public byte[] encriptar(SecretKey clave, byte[] datos) throws SNException {
		try {
			// PKCS5 padding rounds up to the 8-byte block and always adds at least one byte: 20
			// bytes become 24, and 16 also become 24.
			Cipher cifrador = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cifrador.init(Cipher.ENCRYPT_MODE, clave);
			return cifrador.doFinal(datos);
		} catch (Exception e) {
			logger.error("ERROR: ESN9014 al cifrar el documento; ." + e);
			throw new SNException("ERROR: ESN9014");
		}
	}

	public String cifrar(X509Certificate certificado, byte[] clave) throws SNException {
		try {
			Cipher cifrador = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cifrador.init(Cipher.ENCRYPT_MODE, certificado.getPublicKey());
			// With a 2048-bit RSA key the wrapped result is always 256 bytes, 344 base64
			// characters, and PKCS#1 padding limits clave to 245 bytes.
			return new String(Base64.encodeBase64(cifrador.doFinal(clave)));
		} catch (Exception e) {
			logger.error("ERROR: ESN9014 al cifrar la clave para " + certificado.getSubjectX500Principal() + "; ." + e);
			throw new SNException("ERROR: ESN9014");
		}
	}
}
