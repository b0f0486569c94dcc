/*
 * Verifies detached CMS signatures over base64 content and extracts the certificates they carry.
 * leerFirma decodes both inputs into one CMSSignedData. verificaFirma then walks every signer: it
 * finds the signer's certificate with getCertificado, checks identity and validity dates, verifies
 * the signature itself and, last, checks revocation through validar. Failures come back as codes
 * built by error, while unreadable input or certificate stores throw SNException; codigo carries a
 * signing-service code over into the verification numbering.
 */
package es.zallenex.sn.server.seguridad.verificacion;

import es.zallenex.sn.constantes.Errores;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.server.SesionSinEstado;
import es.zallenex.sn.excepcion.ServicioFirmaException;
import es.zallenex.sn.seguridad.validacion.Validador;
import es.zallenex.sn.seguridad.validacion.ValidadorFactory;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;


import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

/**
 * Verifica firmas CMS/PKCS#7 separadas. Los errores son "ERROR: EVF00nn", con nn el codigo 70nn de
 * Errores menos 7000; una firma o un contenido que no se pueden leer lanzan SNException.
 */
public class ServicioVerificacionBean extends SesionSinEstado {

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Every signer must pass every check; the first failure returns its code and later signers are
	 * not examined, so "OK" means all signers passed.
	 */
	public String verificaFirma(String firma64, String cadena64, X509Certificate cert) throws SNException {
		CMSSignedData firma = leerFirma(firma64, cadena64);
		Collection<SignerInformation> firmantes = firma.getSignerInfos().getSigners();
		// A signature with no SignerInfo is rejected instead of passing through an empty loop.
		if (firmantes.isEmpty()) {
			return error(Errores.COD_ERROR_FIRMA_NO_FIRMANTES, "la firma no tiene firmantes");
		}
		for (SignerInformation firmante : firmantes) {
			X509Certificate certificado = getCertificado(firma, firmante);
			if (certificado == null) {
				return error(Errores.COD_ERROR_CERTIFICADO_NO_ENCONTRADO, "no se encuentra el certificado del firmante");
			}
			// X509Certificate.equals compares encoded forms, so the expected certificate must be
			// byte-identical to the one embedded for this signer, not merely share its subject.
			if (cert != null && !cert.equals(certificado)) {
				return error(Errores.COD_ERROR_CERTIFICADO_NO_ENCONTRADO, "el firmante no es " + cert.getSubjectX500Principal());
			}
			// Dates are checked before the cryptographic check, so an expired certificate reports
			// the expiry code even when the signature itself is correct.
			try {
				certificado.checkValidity();
			} catch (CertificateNotYetValidException e) {
				return error(Errores.COD_ERROR_CERTIFICADO_AUN_NO_VALIDO, e.toString());
			} catch (CertificateExpiredException e) {
				return error(Errores.COD_ERROR_CERTIFICADO_EXPIRADO, e.toString());
			}
			try {
				// Checks the signer's digest and signature over the detached content with the
				// certificate's public key; any exception from building the verifier or verifying
				// maps to the same invalid-signature code as a false result.
				if (!firmante.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificado))) {
					return error(Errores.COD_ERROR_FIRMA_NO_VALIDA, "la firma no corresponde al contenido");
				}
			} catch (Exception e) {
				return error(Errores.COD_ERROR_FIRMA_NO_VALIDA, e.toString());
			}
			// Revocation comes last; validar never returns null, only "OK" or an error code.
			String revocacion = validar(certificado);
			if (!revocacion.equals("OK")) {
				return revocacion;
			}
		}
		return "OK";
	}

	/**
	 * Signer certificates come first in signer order, then every other certificate in the
	 * structure; contains relies on equals over the encoding, so a signer certificate is not added
	 * twice.
	 */
	public ArrayList<X509Certificate> getCertificados(String firma64, String cadena64) throws SNException {
		CMSSignedData firma = leerFirma(firma64, cadena64);
		ArrayList<X509Certificate> certificados = new ArrayList<X509Certificate>();
		for (SignerInformation firmante : firma.getSignerInfos().getSigners()) {
			X509Certificate certificado = getCertificado(firma, firmante);
			if (certificado != null) {
				certificados.add(certificado);
			}
		}
		try {
			// A null selector matches every certificate held in the signature's store.
			for (X509CertificateHolder holder : firma.getCertificates().getMatches(null)) {
				X509Certificate certificado = new JcaX509CertificateConverter().getCertificate(holder);
				if (!certificados.contains(certificado)) {
					certificados.add(certificado);
				}
			}
		} catch (Exception e) {
			throw new SNException(error(Errores.COD_ERROR_FIRMA_CERTIFICADOS, e.toString()));
		}
		return certificados;
	}

	/**
	 * Revocacion para los certificados de una CA con validador (la FNMT); las demas CA no tienen
	 * validador y no se comprueban.
	 */
	private String validar(X509Certificate certificado) {
		Validador validador;
		try {
			// The factory is keyed on the issuer name; a NullPointerException from it is treated
			// as an issuer without a validator, and the certificate passes without a revocation
			// check.
			validador = new ValidadorFactory().getValidador(certificado.getIssuerX500Principal());
		} catch (NullPointerException e) {
			logger.debug("Sin validador para " + certificado.getIssuerX500Principal());
			return "OK";
		} catch (ServicioFirmaException e) {
			// A signing-service code found in the message is kept, e.g. "ERROR: ESF7029" becomes
			// "ERROR: EVF0029"; otherwise the generic verification code is used.
			return error(codigo(e.getMessage(), Errores.COD_ERROR_VERIFICACION), e.getMessage());
		} catch (SNException e) {
			return error(Errores.COD_ERROR_VERIFICACION, e.getMessage());
		}
		try {
			String resultado = validador.valida(certificado);
			if (resultado.equals("OK")) {
				return "OK";
			}
			// Any validator answer other than "OK" counts as revocation, keeping the 70nn code the
			// answer contains if there is one.
			return error(codigo(resultado, Errores.COD_ERROR_CERTIFICADO_REVOCADO), "certificado revocado " + resultado);
		} catch (ServicioFirmaException e) {
			return error(codigo(e.getMessage(), Errores.COD_ERROR_VERIFICACION), e.getMessage());
		}
	}

	private CMSSignedData leerFirma(String firma64, String cadena64) throws SNException {
		// firma64 must be non-blank and cadena64 non-null; an empty cadena64 is accepted and
		// decodes to zero content bytes.
		if (firma64 == null || firma64.trim().equals("")) {
			throw new SNException(error(Errores.COD_ERROR_FIRMA_VACIA, "firma vacia"));
		}
		if (cadena64 == null) {
			throw new SNException(error(Errores.COD_ERROR_CONTENIDO_LECTURA, "contenido vacio"));
		}
		try {
			// The content is supplied alongside because a detached signature does not carry it;
			// any decoding or parsing failure becomes the unreadable-signature code.
			byte[] contenido = Base64.decodeBase64(cadena64.getBytes());
			return new CMSSignedData(new CMSProcessableByteArray(contenido), Base64.decodeBase64(firma64.getBytes()));
		} catch (Exception e) {
			throw new SNException(error(Errores.COD_ERROR_FIRMA_LECTURA, e.toString()));
		}
	}

	private X509Certificate getCertificado(CMSSignedData firma, SignerInformation firmante) throws SNException {
		try {
			// Returns the first certificate matching the signer's identifier, or null when the
			// store holds none.
			for (Object holder : firma.getCertificates().getMatches(firmante.getSID())) {
				return new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) holder);
			}
			return null;
		} catch (Exception e) {
			throw new SNException(error(Errores.COD_ERROR_FIRMA_CERTIFICADOS, e.toString()));
		}
	}

	/** El codigo 70nn de un texto como "ERROR: ESF7029" o "ESF7019", o el dado si no lo hay. */
	private long codigo(String texto, long porDefecto) {
		int inicio = texto == null ? -1 : texto.indexOf("ESF70");
		if (inicio < 0) {
			return porDefecto;
		}
		try {
			// Example: in "ERROR: ESF7029" the prefix starts at index 7, so substring(10, 14)
			// yields "7029"; a bare "ESF70" with too few digits fails inside substring and falls
			// back to porDefecto.
			return Long.parseLong(texto.substring(inicio + 3, inicio + 7));
		} catch (RuntimeException e) {
			return porDefecto;
		}
	}

	private String error(long codigo, String motivo) {
		// Subtracts 7000 and pads to two digits: 7005 gives "ERROR: EVF0005" and 7029 gives
		// "ERROR: EVF0029"; the reason goes only to the log, never to the caller.
		String error = "ERROR: EVF00" + (codigo - 7000 < 10 ? "0" : "") + (codigo - 7000);
		logger.error(error + " al verificar la firma: " + motivo);
		return error;
	}
}
