/*
 * Builds, once per JVM, the test PKI. It holds a self-signed FNMT-style CA, user certificates
 * signed by that CA with a NIF and a CRL distribution point, a self-signed system certificate, a
 * CRL revoking one user published to the test directory, and a PKCS12 store written to the
 * temporary folder. preparar must run before crl or publicarCRL, because both use the CA key and
 * the directory it creates. The store path is exposed through certificados_cliente.vista, and
 * every alias uses the password "cambiame".
 */
package es.zallenex.sn;

import es.zallenex.sn.stubs.DirectorioFNMT;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Claves y certificados de las pruebas, hechos al vuelo: una CA "FNMT" con su CRL publicada en el
 * directorio de prueba, certificados de usuario con NIF, y el almacen de firma del sistema.
 */
public class Claves {

	/**
	 * Subject of the CA and issuer name of every certificate it signs.
	 */
	public static final String CA_FNMT = "OU=FNMT Clase 2 CA,O=FNMT,C=ES";
	/**
	 * Directory entry where the CRL is published and which CA-signed certificates name as their
	 * distribution point.
	 */
	public static final String DN_CRL = "CN=CRL1,OU=FNMT Clase 2 CA,O=FNMT,C=ES";
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DIA = 24L * 3600 * 1000;

	public static KeyPair claveCA;
	public static X509Certificate certificadoCA;
	/** Usuario con NIF 12345678Z emitido por la CA FNMT. */
	public static KeyPair claveUsuario;
	public static X509Certificate certificadoUsuario;
	/** Usuario revocado en la CRL. */
	public static KeyPair claveRevocado;
	public static X509Certificate certificadoRevocado;
	/** Certificado y clave con los que firma el sistema (alias "sn" del almacen). */
	public static KeyPair claveSistema;
	public static X509Certificate certificadoSistema;
	private static DirectorioFNMT directorio;
	/**
	 * Serials start at 1 and grow with each certificate, so the CRL entry for one serial revokes
	 * exactly one certificate of the run.
	 */
	private static long serie = 1;

	public static synchronized void preparar() throws Exception {
		// A non-null directory marks a finished preparation, so later calls from other test
		// classes return at once with the same keys.
		if (directorio != null) {
			return;
		}
		File carpeta = Entorno.preparar();
		claveCA = par();
		// No issuer key makes the CA self-signed and marks it as a CA in basicConstraints.
		certificadoCA = certificado(nombre(CA_FNMT), claveCA, null, null, new Date(), true);
		claveUsuario = par();
		certificadoUsuario = certificado(nombre("CN=USUARIO PRUEBA,C=ES"), claveUsuario, "12345678Z", claveCA.getPrivate(), new Date(), true);
		claveRevocado = par();
		certificadoRevocado = certificado(nombre("CN=USUARIO REVOCADO,C=ES"), claveRevocado, "87654321X", claveCA.getPrivate(), new Date(), true);
		claveSistema = par();
		// Signed with its own key and fnmt false: its issuer name is its own subject, it has no
		// CRL point and, since emisor is not null, no basicConstraints.
		certificadoSistema = certificado(nombre("CN=SISTEMA NOTIFICACIONES,O=ZALLENEX,C=ES"), claveSistema, null, claveSistema.getPrivate(), new Date(), false);

		// The directory port comes from fnmt.LDAPSettings.Port, 10389 when unset.
		directorio = new DirectorioFNMT(Integer.parseInt(System.getProperty("fnmt.LDAPSettings.Port", "10389")), "cn=Directory Manager", "cambiame");
		// The CRL is valid until one day from now and lists only the revoked user's serial.
		publicarCRL(crl(new Date(System.currentTimeMillis() + DIA), certificadoRevocado.getSerialNumber()));

		KeyStore almacen = KeyStore.getInstance("PKCS12");
		almacen.load(null, null);
		almacen.setKeyEntry("sn", claveSistema.getPrivate(), "cambiame".toCharArray(), new Certificate[] { certificadoSistema });
		almacen.setKeyEntry("usuario", claveUsuario.getPrivate(), "cambiame".toCharArray(), new Certificate[] { certificadoUsuario });
		almacen.setKeyEntry("revocado", claveRevocado.getPrivate(), "cambiame".toCharArray(), new Certificate[] { certificadoRevocado });
		KeyPair claveCaducado = par();
		// Dated 800 days back, its validity runs from 801 to 435 days ago, so checkValidity
		// reports it as expired.
		X509Certificate caducado = certificado(nombre("CN=USUARIO CADUCADO,C=ES"), claveCaducado, "11111111H", claveCA.getPrivate(),
				new Date(System.currentTimeMillis() - 800 * DIA), true);
		almacen.setKeyEntry("caducado", claveCaducado.getPrivate(), "cambiame".toCharArray(), new Certificate[] { caducado });
		File fichero = new File(carpeta, "sn.p12");
		FileOutputStream fos = new FileOutputStream(fichero);
		almacen.store(fos, "cambiame".toCharArray());
		fos.close();
		// Set last, after the store file has been fully written and closed.
		System.setProperty("certificados_cliente.vista", fichero.getAbsolutePath());
	}

	/** CRL de la CA FNMT con su proxima actualizacion y los certificados revocados (keyCompromise). */
	public static X509CRL crl(Date siguiente, BigInteger... revocados) throws Exception {
		// thisUpdate is two days back and each revocation one day back, so both precede any check
		// made during the run.
		X509v2CRLBuilder crl = new X509v2CRLBuilder(nombre(CA_FNMT), new Date(System.currentTimeMillis() - 2 * DIA));
		crl.setNextUpdate(siguiente);
		for (BigInteger revocado : revocados) {
			crl.addCRLEntry(revocado, new Date(System.currentTimeMillis() - DIA), CRLReason.keyCompromise);
		}
		return new JcaX509CRLConverter().getCRL(crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(claveCA.getPrivate())));
	}

	/** Publica la CRL en el directorio FNMT, en la entrada del punto de distribucion DN_CRL. */
	public static void publicarCRL(X509CRL crl) throws Exception {
		directorio.publicar(certificadoCA, crl, DN_CRL, true);
	}

	/** Nombre en el mismo orden de codificacion que X500Principal. */
	public static X500Name nombre(String dn) {
		// Round-tripping through the X500Principal encoding keeps its RDN order, so names built
		// here compare equal to the principals read back from the generated certificates.
		return X500Name.getInstance(new javax.security.auth.x500.X500Principal(dn).getEncoded());
	}

	public static KeyPair par() throws Exception {
		KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
		generador.initialize(2048);
		return generador.generateKeyPair();
	}

	/**
	 * Certificado de un año desde desde; con emisor null es autofirmado. Con nif lleva el NIF en el
	 * directoryName del subjectAltName (OID 1.3.6.1.4.1.5734.1.4); fnmt pone la CA FNMT como emisor
	 * y su punto de distribucion de CRL, la entrada DN_CRL del directorio.
	 */
	public static X509Certificate certificado(X500Name sujeto, KeyPair clave, String nif, PrivateKey emisor, Date desde,
			boolean fnmt) throws Exception {
		return certificado(sujeto, clave, nif, emisor, desde, fnmt ? new GeneralName(GeneralName.directoryName, nombre(DN_CRL)) : null);
	}

	/** Igual, con la CA FNMT como emisor cuando hay puntoCRL, el punto de distribucion de su CRL. */
	public static X509Certificate certificado(X500Name sujeto, KeyPair clave, String nif, PrivateKey emisor, Date desde,
			GeneralName puntoCRL) throws Exception {
		boolean fnmt = puntoCRL != null;
		// Example: a user certificate with the CA key and fnmt true gets CA_FNMT as issuer; the CA
		// (no emisor) and the system certificate (no puntoCRL) get their own subject.
		X500Name nombreEmisor = fnmt && emisor != null ? nombre(CA_FNMT) : sujeto;
		// Validity spans 366 days, from one day before desde to 365 days after it.
		X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(nombreEmisor, BigInteger.valueOf(serie++),
				new Date(desde.getTime() - DIA), new Date(desde.getTime() + 365 * DIA), sujeto, clave.getPublic());
		if (emisor == null) {
			// Only certificates built without an issuer key are marked as a CA, with the extension
			// critical.
			builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		}
		if (nif != null) {
			X500NameBuilder datos = new X500NameBuilder();
			datos.addRDN(new ASN1ObjectIdentifier("1.3.6.1.4.1.5734.1.4"), new DERUTF8String(nif));
			builder.addExtension(Extension.subjectAlternativeName, false,
					new GeneralNames(new GeneralName(GeneralName.directoryName, datos.build())));
		}
		// The CRL point is added only to certificates signed by a separate issuer key.
		if (fnmt && emisor != null) {
			DistributionPoint punto = new DistributionPoint(new DistributionPointName(new GeneralNames(puntoCRL)), null, null);
			builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] { punto }));
		}
		return new JcaX509CertificateConverter().getCertificate(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(emisor == null ? clave.getPrivate() : emisor)));
	}
}
