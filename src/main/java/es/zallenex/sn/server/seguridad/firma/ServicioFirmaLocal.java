package es.zallenex.sn.server.seguridad.firma;

import javax.ejb.EJBLocalObject;

/**
 * Servicio de firma de los mensajes del sistema de notificaciones.
 */
public interface ServicioFirmaLocal extends EJBLocalObject {

	/**
	 * Firma CMS/PKCS#7 separada, en base64, de los bytes que codifica cadena64, con la clave y el
	 * certificado de alias etiqueta del almacen certificados_cliente.vista.
	 * @return la firma en base64 o "ERROR: ESF10nn"
	 */
	public String firmaDetached(String etiqueta, String clave, String cadena64);
}
