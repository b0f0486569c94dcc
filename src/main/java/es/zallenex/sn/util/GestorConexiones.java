package es.zallenex.sn.util;

import es.zallenex.sn.excepcion.SNException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Singleton that installs the JVM-wide HTTPS socket factory when it is built, and opens
 * connections to URLs read from properties.
 */
public class GestorConexiones {
	// Posibles valores que identifican a propiedades necesarias para la creacion de la conexion
	public static final String CENSO = "PC.url_censo";
	/**
	 * These keys, like CENSO, are what callers pass as destino; the property value is the URL to
	 * open.
	 */
	public static final String NOTIFICACIONES = "SNTS.url_notificaciones";
	public static final String PUESTA_DISPOSICION = "SNTS.url_puestaDispo";
	public static final String ACUSES_RECIBO = "SNTS.url_acuses";
	
	// Protocolo SSL/TLS
	public static final String PROTOCOLO = "TLS";
	
	// Juego de caracteres de los mensajes, el que declara su cabecera Content-type
	private static final Charset JUEGO_CARACTERES = Charset.forName("Windows-1252");
	
	// Almacen de certificados con el que validar la conexion SSL
	public static final String CONN_SERVER_KS_FILE = "vista_certificados_CA";
	/**
	 * These constants are property keys, not file names or passwords; the values are read through
	 * GestorPropiedades.
	 */
	public static final String CONN_SERVER_KS_PASSWD = "clave_certificados_CA";
	
	// Almacen de certificados empleado para autenticar un cliente para SSL
	public static final String CONN_CLIENT_KS_FILE = "certificados_cliente.vista";
	public static final String CONN_CLIENT_KS_PASSWD = "certificados_cliente.password";
	
	// Tipo y Proveedor del Almacén de Certificados
	public static final String STORETYPE="type_certificados_CA";
	/**
	 * cargarKS passes both values to KeyStore.getInstance, so they must be read before any store
	 * is loaded.
	 */
	public static final String KS_PROVIDER="ks_Provider";
	
	
	// Longitud máxima de los mensajes. Por defecto ilimitada
	private long longitudMaxima = 0;
	
	// Logger de salida de datos
	private Logger logger = null;
	
	// Objeto llamador al gestor de propiedades
	private GestorPropiedades gestorPropiedades = null;

	// Objeto singleton que implementa este gestor		
	private static GestorConexiones instance = null;
	
	// Tipo y proveedor del Almacen de Certificados
	private String ksStoreType = null;
	private String ksProvider = null;	
	
	/**
	 * Método estático que retorna el objeto singleton de gestión de conexiones
	 * @return Gestor de Conexiones
	 * @throws SNException -> Excepción de notificación sino puede obtener un gestor de
	 * 			conexiones
	 */
	public static GestorConexiones getInstance () throws SNException
	{
		// The first successful call builds the instance and replaces the default HTTPS socket
		// factory. If construction throws, instance stays null and the next call tries again.
		if ( instance == null ) {
			instance = new GestorConexiones ();
		}
		return instance;
	}

	/**
	 * Constructor del gestor 
	 * @throws SNException -> Excepción de notificación sino puede obtener un gestor de
	 * 			propiedades
	 */
	private GestorConexiones ()  throws SNException
	{
		logger = Logger.getLogger( GestorConexiones.class.getName() );
		
		gestorPropiedades = GestorPropiedades.getInstance ();
			
		inicializarPropiedades ();
	}

	/**
	 * Inicializar las propiedades de conexión e implementar la verificación de certificados SSL
	 * 
	 * @throws SNException -> Excepción de notificación sino puede obtener un gestor de
	 * 			propiedades o se produce alguna excepción en el objeto SocketFactory
	 */
	public void inicializarPropiedades () throws SNException {
		
		/**
		 * La carga del almacén 	no depende del keyManager o trustManager.
		 */
		// La carga del almacén depende del tipo y el proveedor
		ksStoreType = gestorPropiedades.leerPropiedad ( STORETYPE );
		ksProvider = gestorPropiedades.leerPropiedad ( KS_PROVIDER );	
		
		// Boolean of a String is true only for "true", ignoring case, so a missing or misspelled
		// property disables the certificate.
		boolean usarCertificadoServidor=new Boolean (gestorPropiedades.leerPropiedad("usarCertificadoServidor")).booleanValue();
		boolean usarCertificadoCliente=new Boolean (gestorPropiedades.leerPropiedad("certificados_cliente.usar")).booleanValue();
	
		KeyManagerFactory keyManagerFactory = null;
		TrustManagerFactory trustManagerFactory = null;
		
		// Null arrays reach SSLContext.init as they are, and null there selects the platform
		// default managers.
		KeyManager[] km = null;
		TrustManager[] tm = null;
		// KeyManager gestiona el almacen de claves, en este caso para autenticar
		// la plataforma contra el sistema del notificador
		if ( usarCertificadoCliente )
		{
			KeyStore clientKS = cargarKS ( gestorPropiedades.leerPropiedad( CONN_CLIENT_KS_FILE ),
			                               gestorPropiedades.leerPropiedad( CONN_CLIENT_KS_PASSWD ) );
			
			logger.debug("Inicializando keyManagerFactory ");
			try
			{
				// The store password is also used as the key password, so every private key in the
				// client store must share it.
				keyManagerFactory = KeyManagerFactory.getInstance ("SunX509");
				keyManagerFactory.init( clientKS, gestorPropiedades.leerPropiedad( CONN_CLIENT_KS_PASSWD ).toCharArray () );
				km = keyManagerFactory.getKeyManagers();
			}
			catch ( Exception e )
			{
				logger.error("No se puede inicializar el keymanager; ." + e );
				throw new SNException ( "No se puede inicializar el trustmanager" );
			}
		}
		
		// El trustManager contiene el almacen de certificados propios para la confianza del servidor
		// remote
		if (usarCertificadoServidor)
		{
			KeyStore serverKS = cargarKS ( gestorPropiedades.leerPropiedad ( CONN_SERVER_KS_FILE ),
			                               gestorPropiedades.leerPropiedad ( CONN_SERVER_KS_PASSWD ) );

			logger.debug( "Inicializando trustManagerFactory "+KS_PROVIDER);
			
			try
			{
				trustManagerFactory = TrustManagerFactory.getInstance ("SunX509");
				
				// Initialised with this store, the trust manager accepts only its certificates and
				// not the platform's default CA set.
				trustManagerFactory.init ( serverKS );
				
				tm = trustManagerFactory.getTrustManagers();
			}
			catch ( Exception e )
			{
				logger.error("No se puede inicializar el trustmanager; ." + e);
				throw new SNException ( "No se puede inicializar el trustmanager" );
			}
		}
		else
		{
			// No usar un almacen de certificados propio para el servidor:
			// se emplean el trustmanager y la verificacion de nombres por defecto de la plataforma
			tm = null;
		}

		try
		{
			// Obtener contexto SSL
			logger.debug("Inicializando sslcontext");
					// The context is built even when neither store is used, so every
					// initialisation replaces the default factory.
					SSLContext sslContext = SSLContext.getInstance("TLS");	
					
					sslContext.init( km, tm, new SecureRandom () );
					
					// This is process-wide: every HttpsURLConnection created afterwards uses this
					// factory, including connections made by other code in the JVM.
					HttpsURLConnection.setDefaultSSLSocketFactory ( sslContext.getSocketFactory() );		
		}
		catch ( Exception e )
		{
			logger.error("No se puede inicializar el sslcontext; ." + e );
			throw new SNException ( "No se puede inicializar el sslcontext" );
		}
		
		// Configurar longitud máxima de los mensajes
		try
		{
			// The property is in kilobytes: 64 gives 65536 bytes. A missing or non-numeric value
			// keeps the previous limit, which is 0 (unlimited) on the first call. Zero or negative
			// values also disable the check in enviarDatosSNTS.
			longitudMaxima = new Long ( gestorPropiedades.leerPropiedad( "longitud_maxima_mensajes" ) ).intValue() * 1024;
		}
		catch ( NumberFormatException e )
		{
			// No se puede configurar una longitud maxima de los mensajes (la longitud
			// maxima sera ilimitada)
			logger.error("No se puede configurar longitud maxima de los mensajes; ." + e );
		}
		logger.debug("Longitud maxima de los mensajes " + longitudMaxima);
	}

	/**
	 * Cargar un almacen de certificados
	 * @param ksPath -> Ruta absoluta al almacen de certificados
	 * @param ksPass -> Contraseña del almacen de certificados
	 * @return Objeto KeyStore cargado y listo para ser usado
	 * @throws SNException -> Excepcion aplicacion de notificacion telematica
	 */
	private KeyStore cargarKS ( String ksPath, String ksPass ) throws SNException 
	{
		try
		{
			// The type and provider come from fields set in inicializarPropiedades.
			KeyStore ks = KeyStore.getInstance( ksStoreType, ksProvider );
                        
			logger.debug("Accediendo al keystore " + ksPath);
			
			FileInputStream ksfis = new FileInputStream( ksPath );
			
			ks.load ( ksfis, ksPass.toCharArray() );
			
			return ks;
		}
		catch ( KeyStoreException ksex )
		{
			String error = "ERROR ESF1007";
			
			logger.error( error + ": Error al manipular el almacen de certificados; ." + ksex);
				
			throw new SNException ( error );
		}
		catch ( FileNotFoundException fnfex )
		{
			String error = "ERROR ESF1002";
			
			logger.error(  error + ": No se ha encontrado el fichero de almacen de claves" +
							"; ." + fnfex);
				
			throw new SNException ( error );
		}
		catch ( IOException ioex )
		{
			String error = "ERROR ESF1006";
			
			logger.error(  error + ": No se ha podido cargar el fichero almacén de claves; ." +
							ioex );
				
			throw new SNException ( error );
		}
		catch ( CertificateException cex )
		{
			String error = "ERROR ESF9006";
			
			logger.error(  error + ": Formato del fichero de almacén de claves y certificados " +
							"incorrecto; ." + cex );
				
			throw new SNException ( error );
		}
		catch ( NoSuchAlgorithmException nsaex )
		{
			String error = "ERROR ESF1004";
			
			logger.error(  error + ": Algoritmos no soportados en el fichero de almacén de claves y " +
							"certificados; ." + nsaex );	
				
			throw new SNException ( error );
		}
		catch ( NullPointerException e )
		{
			// A null path or password property ends here, for example from new
			// FileInputStream(null) or toCharArray on null.
			String error = "ERROR ESF1001";
			
			logger.error( error + ": No se ha podido instanciar el gestor de propiedades; ." + e );
				
			throw new SNException ( error );
		}
		catch (NoSuchProviderException e)
		{
			String error = "ERROR ESF1012";
			
			logger.error( error + ": No se encuentra el proveedor. "  + e );
				
			throw new SNException ( error );
		}
	}

	/**
	 * Obtener una URLConnection a un host remoto desde la instanciación de un objeto URL
	 * @param destino -> Propiedad de Sistema Notificador que identifica el destino de la conexión
	 * @return conexion establecida
	 * @throws SNException -> Excepción notificación sino se ha podido abrir una conexion con un
	 * 			HttpsURLConnection
	 */
	public URLConnection getConnection ( String destino ) throws SNException
	{
		// destino is a property key, not a URL. A missing property gives a null string, and new
		// URL rejects it with MalformedURLException.
		String urlToConnect = gestorPropiedades.leerPropiedad ( destino );
		URLConnection connection = null;
		SocketAddress addr = null;
	    
		// The connection is only opened here, not connected, so callers can still set request
		// headers.
		try
		{
			// Preparar el objeto URL conexión
			URL url = new URL( urlToConnect );			
			
			 boolean usarProxy = new Boolean (gestorPropiedades.leerPropiedad("proxy.usar")).booleanValue();
			 logger.debug("usar proxy= "+usarProxy);
			 // Proxy.NO_PROXY in the else branch ignores JVM proxy settings, so only proxy.usar
			 // decides. A missing or non-numeric proxy.Port throws NumberFormatException, reported
			 // as ESN9999.
			 if (usarProxy){
				 String direccionProxy = gestorPropiedades.leerPropiedad("proxy.Host");
				 int puertoProxy = Integer.parseInt(gestorPropiedades.leerPropiedad("proxy.Port"));
				 addr = new InetSocketAddress(direccionProxy,puertoProxy);
				 
				 final String UsuarioProxy = gestorPropiedades.leerPropiedad("proxy.User");
				 final String PWProxy= gestorPropiedades.leerPropiedad("proxy.Password");
				 
				 Proxy proxy=new Proxy(Proxy.Type.HTTP, addr);
				 //proxy si esta autenticado obtenemos las credenciales
				 if (UsuarioProxy!=null && PWProxy!=null){
						/////////////////////ProxyAuthenticator///////////
					 Authenticator.setDefault(new Authenticator(){
							 // setDefault is JVM-wide and each call replaces the previous
							 // authenticator; these credentials answer only proxy requests.
							 @Override
							 protected PasswordAuthentication getPasswordAuthentication() {
								 if (getRequestorType() != RequestorType.PROXY) {
									 return null;
								 }
								 return new PasswordAuthentication(UsuarioProxy,PWProxy.toCharArray());
							 }
						 });	
					}
				 // Obtener el objeto URLConnection para la comunicacion
				 connection=url.openConnection(proxy);
			 }else{
				// Obtener el objeto URLConnection para la comunicacion
				connection = url.openConnection(Proxy.NO_PROXY);
			}		    		    
			return connection;
		}
		catch ( MalformedURLException e )
		{
			logger.error("Error, url no valida " + urlToConnect + "; ."+e, e);
			throw new SNException ( "ERROR: ESN9001" );
		}
		catch ( IOException e )
		{			
			logger.error("Error, comuncaciones " + e, e);
			throw new SNException ( "ERROR: ESN9000" );
		}
		catch( Exception e )
		{
			logger.error("Error de la aplicacionn " + e, e);
			throw new SNException ( "ERROR: ESN9999" );
		}
	}

	/**
	 * Enviar datos a algún sistema del notificador por HTTPS. El método se encarga de establecer
	 * la conexión, enviar/recibir datos e informar al notificador del estado de la conexión
	 * 
	 * @param destino -> Propiedad de Sistema Notificador que identifica el destino de la conexión
	 * @param datos -> Cadena XML a enviar
	 * @return Codigo de error o cadena XML recibida como resultado de la comunicacion
	 * @throws SNException -> Excepción de notificación sino se ha podido realizar la comunicacion
	 */
	public String enviarDatosSNTS ( String destino, String datos ) throws SNException
	{
		// The size is counted in Windows-1252, the charset declared and written below. A null
		// datos throws NullPointerException before the try.
		int tam = datos.getBytes(JUEGO_CARACTERES).length;
		if ( longitudMaxima > 0 && tam > longitudMaxima ) {
			logger.error( "Mensaje demasiado largo " + tam );
			throw new SNException( "Mensaje demasiado largo " + tam);
		}

		logger.debug( "datos " + datos );
		
		try
		{
			URLConnection connection = null;
			
			Map responseMap = new HashMap();
			// One attempt by default; a missing or non-numeric reintentos property keeps it.
			int reintentos=1;
			//obtenemos el numero de reintentos e la propiedades
			try{
				 reintentos=Integer.parseInt(gestorPropiedades.leerPropiedad("reintentos"));
			}catch(Exception e){
				logger.error("Numero de reintentos no definido; ." +e);
			}
			int intento=0;														
			boolean conectado=true;
			// The do-while makes at least one attempt even when reintentos is 0 or negative, and
			// stops at the first success. Each attempt opens its own connection and sends the data.
			do{
				// Preparar el objeto URL conexión
				connection = getConnection ( destino );
				
				// Preparar el HTTPHeader y la conexión
				connection.setRequestProperty("Content-type", "text/html; charset=Windows-1252");
				// With doOutput set, the body is written through getOutputStream, which for HTTP sends
				// it as a POST.
				connection.setDoOutput( true );
				connection.setDoInput( true );
				try{
					logger.debug ( "Abro el stream de escritura" );
					
					OutputStream output = connection.getOutputStream();			
					output.write( datos.getBytes(JUEGO_CARACTERES) );
					output.flush();
					output.close();
					
					logger.debug ( "Espero la respuesta" );
					
					connection.connect();						
					logger.debug("Intento " + intento + " de conexion");
					responseMap = connection.getHeaderFields();
					conectado=true;	
				}catch(Exception e){
					conectado=false;
					logger.error("Intento " + intento + " de conexion fallido " + e);
				}	
				//Log con información de conexión
				int numCabeceras = responseMap.size();
				String cabeceras = "Respuesta ";
				for(int i=0;i<numCabeceras;i++){
					cabeceras += " i="+i+"-"+connection.getHeaderFieldKey(i)+"-"+connection.getHeaderField(i)+";";
				}
				logger.info(cabeceras);
					
			}while(++intento<reintentos && !conectado);																// Mientras no llegue al máximo intento y no haya conexion
			
			// Si tras los reintentos no hay conexion salta la excepcion
			if(!conectado){
				// Only the outcome of the last attempt decides.
				logger.error("ERROR: ESN9000 No se puede conectar con " + destino);
				throw new SNException ( "ERROR: ESN9000" );
			}					
			
			// Tomar la respuesta de la llamada
			InputStream input = connection.getInputStream();			
			int c = -1;
		      StringBuffer sb = new StringBuffer();
		      // Each byte becomes the char with the same value (0-255); no charset decoding is
		      // applied.
		      while (-1 != (c = input.read()))
		      {		        
		        sb.append((char) c);
		      }
		      
		    String respuesta=sb.toString().trim();
			
			logger.debug("Datos para enviar: " + respuesta);
		    		    
		    return respuesta;
		}
		catch ( MalformedURLException e )
		{
			// MalformedURLException extends IOException, so its catch must come first.
			logger.error("Error, url no valida " + destino + "; ."+e, e);
			throw new SNException ( "ERROR: ESN9001" );
		}
		catch ( IOException e )
		{			
			logger.error("Error, comuncaciones " + e, e);
			throw new SNException ( "ERROR: ESN9000" );
		}
		catch ( SNException e )
		{
			// The codes of getConnection and of the attempts reach the caller as they are.
			throw e;
		}
		catch( Exception e )
		{
			logger.error("Error de la aplicacionn " + e, e);
			throw new SNException ( "ERROR: ESN9999" );
		}
	}

	/**
	 * Se notifica al sistema emisor el recibí de los envíos. Se trata de una función abierta ya
	 * que este puede implementarla de la forma que mejor se adapte a sus necesidades.
	 * La función será invocada con los siguientes parámetros:
	 * @param idUsuario -> Identificador del usuario
	 * @param codNotificacion -> Código de la notificación
	 * @param estado -> Estado actual de la notificación
	 * @param fecha -> Fecha en la que la notificación llego a su fase actual
	 * @param motivoRechazo -> motivo del rechazo
	 * @param acuseRecibo -> Acuses de recibo
	 * @throws SNException -> Excepción de notificación sino puede comunicar con el Sistema Emisor
	 */
	public String enviarDatosEmisor(String claseEmisor, String idUsuario,
			String codNotificacion, String estado, Date fecha,
			String motivoRechazo, byte acuseRecibo[]) throws SNException {
		try {
			// An empty class name means no sender system is set, and "OK" is returned. A null name
			// throws NullPointerException, which is caught below as ESN9003.
			if (claseEmisor.length() == 0) {
				return "OK";
			}
			// The class is loaded and instantiated on every call; if it does not implement
			// ConexionEmisor the cast fails, also reported as ESN9003.
			Class clase = Class.forName(claseEmisor);
			ConexionEmisor instancia = (ConexionEmisor) clase.newInstance();
			return instancia.actualizaEstadoNotificacion(idUsuario, codNotificacion, estado,
					fecha, motivoRechazo);
		} catch (SNException e) {
			// Failures are returned as "ERROR: ESN9003" instead of thrown, so callers must check
			// the returned string.
			logger.error(e);
			return "ERROR: ESN9003";
		} catch (Exception e) {
			logger.error("Error, clase sistema emisor no valida " + claseEmisor
					+ "; ." + e,e);
			return "ERROR: ESN9003";
		}
	}

}
