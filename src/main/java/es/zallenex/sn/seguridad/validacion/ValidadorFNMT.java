/*
 * Checks a certificate against the revocation list named in its own cRLDistributionPoints
 * extension. The constructor obtains the CA public key once, from the FNMT LDAP entry or from a
 * configured file depending on fnmt.FNMTVerif.HabCacheCertifCA. valida takes the first
 * distribution point with getCRL and fetches the list through ConexionFNMT by LDAP or URL in
 * getX509CRL. It then checks the list's signature and freshness against that key and looks up the
 * certificate's serial number. The answer is "OK" for a certificate not listed, otherwise a code
 * from getMotivoRevocacion.
 */
package es.zallenex.sn.seguridad.validacion;

import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.excepcion.ServicioFirmaException;
import es.zallenex.sn.util.GestorPropiedades;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CRLException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.apache.log4j.Logger;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.util.ASN1Dump;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.extension.X509ExtensionUtil;

/**
 * Valida un certificado con la FNMT
 */
public class ValidadorFNMT implements Validador {

	private GestorPropiedades gestorPropiedades;

	private Logger logger = Logger.getLogger(ValidadorFNMT.class.getName());
	/**
	 * Directory name of the issuing CA, and also the LDAP entry whose cACertificate attribute
	 * supplies the key when caching is off.
	 */
	private static final String emisor = "OU=FNMT Clase 2 CA,O=FNMT,C=ES";
	
	// Certificado de la FNMT
	String rutaCertCA;
	/**
	 * Key every CRL must be signed with; it stays null when the cache setting is neither "0" nor
	 * "1".
	 */
	PublicKey pubCA;
	
	/**
	 * Constructor por defecto
	 * 
	 * @throws ServicioFirmaException
	 * @throws SNException
	 */
	public ValidadorFNMT() throws ServicioFirmaException, SNException {
		gestorPropiedades = GestorPropiedades.getInstance();
		try {

			// Certificado en caché?
			String habCache = gestorPropiedades.leerPropiedad("fnmt.FNMTVerif.HabCacheCertifCA");
			// "0" reads the CA certificate from LDAP and "1" reads it from a file; any other value
			// sets no key.
			if (habCache.equals("0")) { // En el Directorio LDAP autenticado
										// de la FNMT

				logger.debug("Buscamos el certicado de la CA en el directorio LDAP");

				// leerAtributoLDAP returns null after a directory error, which makes the stream
				// construction below throw and ends in ESF7028.
				byte[] valcert = ConexionFNMT.getInstance().leerAtributoLDAP(emisor, "cACertificate");
				X509Certificate certif = null;
				CertificateFactory cf;
				cf = CertificateFactory.getInstance("X.509");
				certif = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(valcert));
				pubCA = certif.getPublicKey();

			} else if (habCache.equals("1")) { // en cache, accedo al
												// certicado especificado en
												// el propertie
				rutaCertCA = gestorPropiedades.leerPropiedad("fnmt.CACertificate.RutaCertCA");
				// Directory and file name are joined without a separator, so RutaCertCA has to end
				// with one.
				String valor = rutaCertCA + gestorPropiedades.leerPropiedad("fnmt.CACertificate.FicheroCertCA");
				
				FileInputStream certCAfich = new FileInputStream(valor);
				BufferedInputStream bis = new BufferedInputStream(certCAfich);
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				Certificate certCA;

				certCA = cf.generateCertificate(bis);
				pubCA = certCA.getPublicKey();
				certCAfich.close();

			}
		} catch (Exception e) {
			// Every failure while loading the key, whether from the file, parsing or LDAP, becomes
			// the single code ESF7028.
			logger.error("ERROR ESF7028 : Error al inicializar la clase de validacion de la fnmt. " + e);
			throw new ServicioFirmaException("ERROR ESF7028");
		}

	}

	/**
	 * Comprueba si el certificado esta revocado en su CRL
	 */
	public String valida(X509Certificate cert) throws ServicioFirmaException {
		String resultado = "";
		boolean revocado = true;
		String motivo = "";
		String fechaRevocacion = "";

		// obtener url de crl de la extension del certificado
		// BouncyCastle implements the predefined ASN.1 extension:
		// X509Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension
		//
		// Extension ::= SEQUENCE {
		//		extnId		EXTENSION-CLASS.&id ({ExtensionSet}),
		//		critical	BOOLEAN DEFAULT FALSE,
		//		extnValue	OCTET STRING
		//}
		// as a OCTET STRING cointaing a DER-encode value of the correct type
		// the ASN0Objects for each extension value.

		// cRLDistributionPoints
		byte[] crlEnc = cert.getExtensionValue("2.5.29.31");
		// getCRL throws when the extension is missing or unreadable, so a certificate without a
		// distribution point never reaches the lookup.
		String crl = getCRL(crlEnc);
		logger.debug("Utilizando el nombre de la CRL del certificado " + crl);
		
		// Pruebas con BouncyCastle
		try {
			// This block only writes the decoded extension to the debug log; its errors are logged
			// and ignored, and it does not affect the result.
			new DEROctetString(crlEnc);
			DERSequence derCRL = (DERSequence)X509ExtensionUtil.fromExtensionValue(crlEnc);
			logger.debug("Esto es lo que saco..." + ASN1Dump.dumpAsString(derCRL));
			
			Enumeration _enum = derCRL.getObjects();
			
			while (_enum.hasMoreElements()) {
	            logger.debug("Objeto" + ASN1Dump.dumpAsString(_enum.nextElement()));
	        }
		} catch (Exception e) {
			logger.error("Error en las pruebas con Bouncycastle " + e);
		}
		
		// obtener crl de la url
		X509CRL crlCertf = getX509CRL(crl);

		// validar CRL con la CA de la FNMT
		try {

			// Signature check with the CA key comes first, then freshness: a list whose nextUpdate
			// is in the past is rejected, while one with no nextUpdate passes. Either failure is
			// reported as ESF7029.
			crlCertf.verify(pubCA);
			// Una CRL pasada su proxima actualizacion no dice nada de las revocaciones recientes
			if (crlCertf.getNextUpdate() != null && crlCertf.getNextUpdate().before(new Date())) {
				throw new CRLException("CRL caducada desde " + crlCertf.getNextUpdate());
			}

		} catch (Exception e) {
			logger.error("ERROR ESF7029 : Error al validar con la FNMT. " + e);
			throw new ServicioFirmaException("ERROR ESF7029");
		}

		// obtener informacion de revocacion
		X509CRLEntry badCert = crlCertf.getRevokedCertificate(cert.getSerialNumber());

		if (badCert != null) {
			// el certificado se encuentra revocado en la crl
			revocado = true;
			logger.debug("Notificacion: Certificado revocado");
			
			Set nonCritSet = badCert.getNonCriticalExtensionOIDs();
			// Date and reason are read only when the entry carries non-critical extensions;
			// otherwise motivo stays empty.
			if (nonCritSet != null) {
				Date mydate = badCert.getRevocationDate();
				
				DateFormat dfr = DateFormat.getDateInstance(DateFormat.LONG, Locale.UK);
				
				fechaRevocacion = dfr.format(mydate);
				logger.debug("Fecha de revocacion: " + fechaRevocacion);

				for (Iterator i = nonCritSet.iterator(); i.hasNext();) {
					String oid = (String) i.next();

					// reasonCode
					if (oid.equals("2.5.29.21")) {

						byte[] codRevocacion = badCert.getExtensionValue(oid);
						if (codRevocacion != null) {
							// The reason code is taken as the last byte of the DER value, which
							// holds it for single-byte values; e.g. a trailing byte 1 maps to
							// ESF7019.
							motivo = getMotivoRevocacion(codRevocacion[codRevocacion.length - 1]);
							logger.debug("Motivo: " + motivo);
							
						}
					}
				}
			}

		} else {
			// el certificado esta sin revocar
			logger.debug("Notificacion: Certificado NO revocado");
			revocado = false;
		}

		// A revoked certificate yields its reason code, or an empty string when none was found or
		// the code is unmapped, so only "OK" means not revoked.
		if (revocado) {
			resultado = motivo;
		} else {
			resultado = "OK";
		}

		return resultado;
	}

	private X509CRL getX509CRL(String crl) throws ServicioFirmaException {
		X509CRL crlCertf;

		try {
			CertificateFactory cf;
			cf = CertificateFactory.getInstance("X.509");

			// se evalua CRL para determinar si se debe cargar un certificado
			// de la FNMT
			if (crl.toUpperCase().indexOf("HTTP", 0) == -1) {
				// se obtiene crl del LDAP de la FNMT
				
				byte[] val = ConexionFNMT.getInstance().leerAtributoLDAP(crl, "certificateRevocationList");
				crlCertf = (X509CRL) cf.generateCRL(new ByteArrayInputStream(val));
			} else {
				// se obtiene la crl de una URL
				crlCertf = (X509CRL) cf.generateCRL(ConexionFNMT.getInstance().leerConexionURL(crl));
			}
			return crlCertf;
		} catch (Exception e) {
			// Download and parse failures of either kind, including a null LDAP result, are
			// reported as ESF7030.
			logger.error("ERROR ESF7030: No se puede construir la CRL. " + e);
			throw new ServicioFirmaException("ERROR ESF7030");
		}
	}

	/**
	 * Encuentra el CRL en extensiones
	 *  Fighting with DER ...
	 * from sun.security.x509.CRLDistributionPointsExtension;
	 * CRLDistributionPointsExtension ::= SEQUENCE OF
	 *		{ DistributionPointName distributionPointName   OPTIONAL,
	 *		 ASN1Bitstring           reasonFlags            OPTIONAL,
     *		 GeneralNames            crlIssuer              OPTIONAL}
	 *from sun.security.x509.DistributionPointName
	 *DistributionPointName ::= CHOICE {
	 *	fullName[0]	GeneralNames,
	 *	relativeName[1]	RDN,
	 *}
	 *Se lee el fullName del primer punto de distribucion: una URL o un nombre X.500.
	 * 
	 * @param crlEnc encoded CRL
	 * @return
	 */
	private String getCRL(byte[] crlEnc) throws ServicioFirmaException {
        // Only the first name of the first distribution point's fullName is used. A URI is
        // returned as text, and anything else is decoded as an X.500 directory name and returned
        // in string form. A null or empty extension and any parse failure raise the same
        // ServicioFirmaException.
        if (crlEnc == null || crlEnc.length == 0) {
            throw new ServicioFirmaException("No se encuentra la CRL en el certificado");
        }
        
        try {
        	CRLDistPoint puntos = CRLDistPoint.getInstance(X509ExtensionUtil.fromExtensionValue(crlEnc));
        	GeneralName nombre = GeneralNames.getInstance(puntos.getDistributionPoints()[0].getDistributionPoint().getName()).getNames()[0];
        	if (nombre.getTagNo() == GeneralName.uniformResourceIdentifier) {
        		return DERIA5String.getInstance(nombre.getName()).getString();
        	}
        	X500Principal crlDP = new X500Principal(nombre.getName().toASN1Primitive().getEncoded());

        	return crlDP.toString();
        } catch (Exception e) {
        	throw new ServicioFirmaException("No se encuentra la CRL en el certificado");
        }
	}

	/**
	 * Devuelve el motivo de revocacion segun la definicion de FNMT
	 * 
	 * @param cod
	 *            reason de la crl de revocacion
	 * @return motivo
	 */
	private String getMotivoRevocacion(int cod) {
		String motivo = "";

		// Codes 0 to 6 and 8 to 10 map in order to ESF7018 through ESF7027; 7 and any other value
		// give an empty string.
		switch (cod) {
		case 0: {
			motivo = "ESF7018";
			break;
		}
		case 1: {
			motivo = "ESF7019";
			break;
		}
		case 2: {
			motivo = "ESF7020";
			break;
		}
		case 3: {
			motivo = "ESF7021";
			break;
		}
		case 4: {
			motivo = "ESF7022";
			break;
		}
		case 5: {
			motivo = "ESF7023";
			break;
		}
		case 6: {
			motivo = "ESF7024";
			break;
		}
		case 8: {
			motivo = "ESF7025";
			break;
		}
		case 9: {
			motivo = "ESF7026";
			break;
		}
		case 10: {
			motivo = "ESF7027";
			break;
		}

		}
		return motivo;
	}

}
