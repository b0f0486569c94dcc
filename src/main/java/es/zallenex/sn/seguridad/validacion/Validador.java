package es.zallenex.sn.seguridad.validacion;

import es.zallenex.sn.excepcion.ServicioFirmaException;

import java.security.cert.X509Certificate;

/**
 * Interfaz a implementar por clases de validar certificados
 */
public interface Validador {

	/**
	 * Valida un certificado mediante sus extensiones de validacion
	 * @param cert
	 * @return
	 * @throws ServicioFirmaException
	 */
	public String valida(X509Certificate cert) throws ServicioFirmaException;
	
	
}
