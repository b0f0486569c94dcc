package es.zallenex.sn.server.servicio;

import es.zallenex.sn.excepcion.SNException;

import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.crypto.SecretKey;
import javax.ejb.EJBLocalObject;

/**
 * Servicio de cifrado de los documentos de las notificaciones.
 */
public interface ServicioCifradoLocal extends EJBLocalObject {

	/**
	 * Nueva clave DESede para cifrar un documento.
	 */
	public SecretKey generarClaveEncriptacion() throws NoSuchAlgorithmException;

	/**
	 * Cifra datos con la clave.
	 */
	public byte[] encriptar(SecretKey clave, byte[] datos) throws SNException;

	/**
	 * Cifra la clave para la clave publica del certificado.
	 * @return la clave cifrada en base64
	 */
	public String cifrar(X509Certificate certificado, byte[] clave) throws SNException;
}
