/*
 * STAND-IN: directorio LDAP de la FNMT, que no se puede usar aqui. Un LDAP en memoria (UnboundID)
 * en 127.0.0.1 con el certificado de la CA y su CRL en las entradas que leen ValidadorFNMT y
 * ConexionFNMT, en la forma HEX o BIN de fnmt.LDAPSettings.CodCRL.
 */
package es.zallenex.sn.stubs;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.util.encoders.Hex;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

public class DirectorioFNMT {

	private final InMemoryDirectoryServer servidor;

	/**
	 * Arranca el directorio en 127.0.0.1:puerto; se entra con usuario y clave.
	 */
	public DirectorioFNMT(int puerto, String usuario, String clave) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("C=ES");
		config.addAdditionalBindCredentials(usuario, clave);
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getByName("127.0.0.1"), puerto, null));
		servidor = new InMemoryDirectoryServer(config);
		servidor.add(new Entry("C=ES", new Attribute("objectClass", "country"), new Attribute("c", "ES")));
		servidor.startListening();
	}

	/**
	 * Publica el certificado de la CA en su entrada y la CRL en dnCRL (el nombre del punto de
	 * distribucion de los certificados que emite).
	 */
	public void publicar(X509Certificate ca, X509CRL crl, String dnCRL, boolean hex) throws Exception {
		String dnCA = ca.getSubjectX500Principal().getName(X500Principal.RFC2253);
		for (String dn : new String[] { dnCA.substring(dnCA.indexOf(',') + 1), dnCA, dnCRL }) {
			if (servidor.getEntry(dn) == null) {
				servidor.add(new Entry(dn, new Attribute("objectClass", "top")));
			}
		}
		servidor.modify(dnCA, atributo("cACertificate", ca.getEncoded(), hex));
		servidor.modify(dnCRL, atributo("certificateRevocationList", crl.getEncoded(), hex));
	}

	private Modification atributo(String nombre, byte[] valor, boolean hex) {
		if (hex) {
			return new Modification(ModificationType.REPLACE, nombre, ("{HEX}" + Hex.toHexString(valor)).getBytes());
		}
		return new Modification(ModificationType.REPLACE, nombre + ";binary", valor);
	}

	public void parar() {
		servidor.shutDown(true);
	}

	/**
	 * Uso: DirectorioFNMT puerto usuario clave ca.cer crl.crl dnCRL HEX|BIN
	 */
	public static void main(String[] args) throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate ca = (X509Certificate) cf.generateCertificate(new FileInputStream(args[3]));
		X509CRL crl = (X509CRL) cf.generateCRL(new FileInputStream(args[4]));
		DirectorioFNMT directorio = new DirectorioFNMT(Integer.parseInt(args[0]), args[1], args[2]);
		directorio.publicar(ca, crl, args[5], !"BIN".equalsIgnoreCase(args[6]));
		System.out.println("Directorio FNMT en ldap://127.0.0.1:" + args[0]);
	}
}
