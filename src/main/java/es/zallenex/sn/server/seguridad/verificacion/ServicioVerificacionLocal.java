package es.zallenex.sn.server.seguridad.verificacion;

import es.zallenex.sn.excepcion.SNException;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

/**
 * Servicio de verificacion de firmas CMS/PKCS#7 separadas.
 */
public interface ServicioVerificacionLocal extends EJBLocalObject {

	/**
	 * Verifica la firma firma64 sobre los bytes que codifica cadena64. Con cert distinto de null
	 * el firmante ha de ser ese certificado.
	 * @return "OK" o "ERROR: EVF00nn" (nn el codigo 70nn de Errores menos 7000)
	 */
	public String verificaFirma(String firma64, String cadena64, X509Certificate cert) throws SNException;

	/**
	 * Certificados de los firmantes de firma64, primero el del firmante.
	 */
	public ArrayList<X509Certificate> getCertificados(String firma64, String cadena64) throws SNException;
}
