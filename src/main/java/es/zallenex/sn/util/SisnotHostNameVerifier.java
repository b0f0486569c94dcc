package es.zallenex.sn.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 
 * Comprueba el nombre de host en las conexiones HTTPS con el verificador por defecto de la plataforma
 * 
 */
class SisnotHostNameVerifier
implements HostnameVerifier 
{
	/**
	 * Captured once, when the class loads; later changes to the platform default are not seen.
	 */
	private static final HostnameVerifier verificadorPorDefecto = HttpsURLConnection.getDefaultHostnameVerifier();

	public boolean verify(String urlHostName, SSLSession session) {
		// Rejects every host when there is no default, or when the default is this verifier, which
		// would otherwise call itself forever.
		if (verificadorPorDefecto == null || verificadorPorDefecto instanceof SisnotHostNameVerifier) {
			return false;
		}
		return verificadorPorDefecto.verify(urlHostName, session);
	}
}
