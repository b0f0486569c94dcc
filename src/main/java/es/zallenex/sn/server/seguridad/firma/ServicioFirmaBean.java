package es.zallenex.sn.server.seguridad.firma;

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

	public String firmaDetached(String etiqueta, String clave, String cadena64) {
		if (etiqueta == null || etiqueta.trim().equals("")) {
			return error("1011", "etiqueta vacia");
		}
		if (cadena64 == null || cadena64.equals("")) {
			return error("1009", "contenido vacio");
		}
		if (!Base64.isBase64(cadena64)) {
			return error("1008", "el contenido no esta en base64");
		}
		try {
			KeyStore ks = cargarAlmacen();
			if (!ks.isKeyEntry(etiqueta)) {
				return error("1003", "no hay clave con la etiqueta " + etiqueta);
			}
			PrivateKey clavePrivada = (PrivateKey) ks.getKey(etiqueta, clave == null ? null : clave.toCharArray());
			Certificate[] cadena = ks.getCertificateChain(etiqueta);
			X509Certificate certificado = (X509Certificate) cadena[0];
			String algoritmo = "RSA".equals(clavePrivada.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA";

			CMSSignedDataGenerator generador = new CMSSignedDataGenerator();
			generador.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build(algoritmo, clavePrivada, certificado));
			generador.addCertificates(new JcaCertStore(Arrays.asList(cadena)));
			byte[] firma = generador.generate(new CMSProcessableByteArray(Base64.decodeBase64(cadena64.getBytes())), false).getEncoded();
			if (firma == null || firma.length == 0) {
				return error("1005", "firma no generada");
			}
			return new String(Base64.encodeBase64(firma));
		} catch (SNException e) {
			return e.getMessage();
		} catch (KeyStoreException e) {
			return error("1007", e.toString());
		} catch (NoSuchAlgorithmException e) {
			return error("1004", e.toString());
		} catch (UnrecoverableKeyException e) {
			return error("1006", e.toString());
		} catch (Exception e) {
			return error("1010", e.toString());
		}
	}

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
			throw new SNException(error("1001", e.getMessage()));
		}
		try {
			KeyStore ks = KeyStore.getInstance(tipo, proveedor);
			FileInputStream fis = new FileInputStream(ruta);
			try {
				ks.load(fis, password.toCharArray());
			} finally {
				fis.close();
			}
			return ks;
		} catch (NoSuchProviderException e) {
			throw new SNException(error("1012", e.toString()));
		} catch (KeyStoreException e) {
			throw new SNException(error("1007", e.toString()));
		} catch (FileNotFoundException e) {
			throw new SNException(error("1002", e.toString()));
		} catch (NoSuchAlgorithmException e) {
			throw new SNException(error("1004", e.toString()));
		} catch (NullPointerException e) {
			throw new SNException(error("1001", "falta la configuracion del almacen de claves"));
		} catch (Exception e) {
			throw new SNException(error("1006", e.toString()));
		}
	}

	private String error(String codigo, String motivo) {
		logger.error("ERROR: ESF" + codigo + " al firmar: " + motivo);
		return "ERROR: ESF" + codigo;
	}
}
