/*
 * Session bean that creates notifications for subscribed users and exchanges signed XML batches
 * (remesas) with remote services. Those batches are outgoing notification batches, acknowledgement
 * requests, census requests and symmetric key replies. Each outgoing flow joins message fields in
 * a fixed order, signs them with firmar, marshals them through generarXML, sends them through
 * GestorConexiones and can store copies on disk. Replies go through procesarXML and verificar
 * before the entity beans are updated, and final states reach the emitting system through
 * notificarEstadoSistemaEmisor. Every method relies on the properties, XML helper, locator,
 * services, sender code and certificates set up in ejbCreate, so ejbCreate has to run first.
 */
package es.zallenex.sn.server.servicio;

import es.zallenex.sn.constantes.Errores;
import es.zallenex.sn.constantes.Estados;
import es.zallenex.sn.correspondencia.AltaNotificacion;
import es.zallenex.sn.correspondencia.AltaNotificacionMultidestinatario;
import es.zallenex.sn.correspondencia.ConfirmacionAltaNotificacion;
import es.zallenex.sn.correspondencia.EstadoNotificacion;
import es.zallenex.sn.correspondencia.censo.InfoSuscripcion;
import es.zallenex.sn.correspondencia.censo.mapping.RemesaCenso;
import es.zallenex.sn.correspondencia.censo.mapping.Suscripcion;
import es.zallenex.sn.correspondencia.mapping.Acuse;
import es.zallenex.sn.correspondencia.mapping.AcuseAdmision;
import es.zallenex.sn.correspondencia.mapping.AcusePuestaDisposicion;
import es.zallenex.sn.correspondencia.mapping.AcuseRecibo;
import es.zallenex.sn.correspondencia.mapping.Contenido;
import es.zallenex.sn.correspondencia.mapping.Notificacion;
import es.zallenex.sn.correspondencia.mapping.Remesa;
import es.zallenex.sn.correspondencia.mapping.RemesaClave;
import es.zallenex.sn.correspondencia.mapping.SolicitudClave;
import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.excepcion.SNMensajeEntranteException;
import es.zallenex.sn.excepcion.ServicioFirmaException;
import es.zallenex.sn.server.entity.DocNotificacionEntityLocal;
import es.zallenex.sn.server.entity.DocNotificacionEntityLocalHome;
import es.zallenex.sn.server.entity.NotificacionEntityLocal;
import es.zallenex.sn.server.entity.NotificacionEntityLocalHome;
import es.zallenex.sn.server.entity.ProcedimientoEntityLocal;
import es.zallenex.sn.server.entity.ProcedimientoEntityLocalHome;
import es.zallenex.sn.server.entity.RemesaEntityLocal;
import es.zallenex.sn.server.entity.RemesaEntityLocalHome;
import es.zallenex.sn.server.entity.SistemaEmisorEntityLocal;
import es.zallenex.sn.server.entity.SistemaEmisorEntityLocalHome;
import es.zallenex.sn.server.entity.SuscripcionEntityLocal;
import es.zallenex.sn.server.entity.SuscripcionEntityLocalHome;
import es.zallenex.sn.server.entity.SuscripcionEntityPK;
import es.zallenex.sn.server.entity.TipoCorrespondenciaEntityLocal;
import es.zallenex.sn.server.entity.TipoCorrespondenciaEntityLocalHome;
import es.zallenex.sn.server.entity.UsuarioEntityLocal;
import es.zallenex.sn.server.entity.UsuarioEntityLocalHome;
import es.zallenex.sn.server.seguridad.firma.ServicioFirmaLocal;
import es.zallenex.sn.server.seguridad.firma.ServicioFirmaLocalHome;
import es.zallenex.sn.server.seguridad.verificacion.ServicioVerificacionLocal;
import es.zallenex.sn.server.seguridad.verificacion.ServicioVerificacionLocalHome;
import es.zallenex.sn.util.GestorConexiones;
import es.zallenex.sn.util.GestorPropiedades;
import es.zallenex.sn.util.GestorXML;
import es.zallenex.sn.util.ServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.crypto.SecretKey;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;


/**
 * Apart from the constants declared inline, the fields are assigned only in ejbCreate and never
 * reassigned afterwards. The two SimpleDateFormat fields are shared by every method that formats
 * or parses dates with them.
 */
public class ServicioNotificacionesBean implements SessionBean {
	
    private static final long serialVersionUID = 1L;
    
    /**
     * Created at the very start of ejbCreate, before anything that can fail, because both catch
     * blocks there log through it.
     */
    private Logger logger;
        
    /**
     * Source of every property key read in this class. Most keys, such as the verification flags,
     * size limit and file-saving switches, are read again on each call. Only Cod_Admon and the
     * certificate paths are read once, in ejbCreate.
     */
    private GestorPropiedades gestorPropiedades;
    /**
     * Supplies the Castor Marshaller and Unmarshaller for a named mapping; only generarXML and
     * procesarXML use it.
     */
    private GestorXML gestorXML;

    /**
     * Resolves the JNDI names below to local homes. The finder helpers call it on every lookup
     * instead of keeping the homes.
     */
    private ServiceLocator serviceLocator;


    /**
     * The container callbacks below do no work, and the session context passed in is not stored.
     */
    public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException {
    }

    public void ejbRemove() throws EJBException, RemoteException {
    }

    public void ejbActivate() throws EJBException, RemoteException {
    }

    public void ejbPassivate() throws EJBException, RemoteException {
    }
    
    /**
     * Names of the Castor mappings handed to GestorXML. generarXML picks the request-side names
     * and procesarXML the reply-side names, keyed by the REMESA_ type codes below.
     */
    private final String MAPPING_ACUSE_ADMISION = "acuseAdmision";
    private final String MAPPING_PETICION_CENSO = "peticionCenso";
    private final String MAPPING_RESPUESTA_CENSO = "respuestaCenso";
    private final String MAPPING_REMESA = "remesaNotificaciones";
    private final String MAPPING_SOLICITUD_ACUSES_DISPOSICION = "solicitudAcusesPuestaDisposicion";
    private final String MAPPING_SOLICITUD_ACUSES_RECIBO = "solicitudAcusesRecibo";
    private final String MAPPING_SOLICITUD_CLAVE_SIMETRICA = "solicitudClaveSimetrica";
    private final String MAPPING_ACUSES_DISPOSICION = "acusePuestaDisposicion";
    private final String MAPPING_ACUSES_RECIBO = "acuseRecibo";
    private final String MAPPING_CLAVE_SIMETRICA = "respuestaClaveSimetrica";
    
    /**
     * Message kind codes that select the branch in crearRemesa, generarXML, procesarXML,
     * generarDatos and the two file-saving methods. Being final fields with constant initializers,
     * they are constant expressions and can serve as case labels.
     */
    private final int REMESA_SOLICITUD_CENSO = 0;
    private final int REMESA_ACTUALIZACION_CENSO = 1;
    private final int REMESA_ENVIO_NOTIFICACIONES = 2;
    private final int REMESA_ACUSE_DISPOSICION = 3;
    private final int REMESA_ACUSE_RECIBO = 4;
    private final int REMESA_CLAVE_SIMETRICA = 5;
    
    
    /**
     * Shared formats for a plain date and for a time with dots as separators.
     * generarActualizacionCenso, crearDocNotificacion and generarDatos use these instances, while
     * calculaFecha and enviarClaveSimetrica build local formats with the same or a combined
     * pattern.
     */
    private final SimpleDateFormat patronFecha = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat patronHora = new SimpleDateFormat("HH.mm.ss");
    
    /**
     * Component-environment names resolved through serviceLocator. The three service names are
     * resolved once in ejbCreate; the entity homes are resolved on every helper call.
     */
    private final String notificacionJNDIName = "java:/comp/env/ejb/NotificacionLocal";
    private final String docNotificacionJNDIName = "java:/comp/env/ejb/DocNotificacionLocal";
    private final String usuarioJNDIName = "java:/comp/env/ejb/UsuarioLocal";
    private final String procedimientoJNDIName = "java:/comp/env/ejb/ProcedimientoLocal";
    private final String suscripcionJNDIName = "java:/comp/env/ejb/SuscripcionLocal";
    private final String sistemaEmisorJNDIName = "java:/comp/env/ejb/SistemaEmisorEntityLocal";
    private final String tipoCorrespondenciaJNDIName = "java:/comp/env/ejb/TipoCorrespondenciaLocal";
    private final String remesaJNDIName="java:/comp/env/ejb/RemesaLocal";
    private final String servicioFirmaJNDIName = "java:/comp/env/ejb/ServicioFirmaLocal";
    private final String servicioVerificacionJNDIName = "java:/comp/env/ejb/ServicioVerificacionLocal";
    private final String servicioCifradoJNDIName = "java:/comp/env/ejb/ServicioCifradoLocal";
    
    /**
     * Loaded in ejbCreate only when the matching verification property is true, otherwise left
     * null. Each is used only under the same flag, which callers read again on every call;
     * certificadoSNTS checks SNTS replies and certificadoPC checks census replies.
     */
    private X509Certificate certificadoSNTS=null;
    private X509Certificate certificadoPC=null;
    
	/**
	 * Verifier, signer and cipher services created in ejbCreate and shared by all calls on this
	 * bean instance.
	 */
	ServicioVerificacionLocal verificador;
    ServicioFirmaLocal servicioFirma;
    ServicioCifradoLocal servicioCifrado;
    
    /**
     * Sender code read from the Cod_Admon property. It heads every outgoing remesa and signature
     * string, and it is the only sender code accepted in a symmetric key request.
     */
    private String codEmisor;
    
    
    /**
     * Each finder helper below fetches the local home through serviceLocator and calls
     * findByPrimaryKey, so a missing row arrives as FinderException. Callers translate that
     * exception and EJBException into their own ESN codes.
     */
    private NotificacionEntityLocal getNotificacion(Long ncc) throws FinderException,EJBException, SNException{
    	NotificacionEntityLocalHome notificacionHome = 
    		(NotificacionEntityLocalHome)serviceLocator.getLocalHome(notificacionJNDIName);
    	return notificacionHome.findByPrimaryKey(ncc);    	
    }
    
    private UsuarioEntityLocal getUsuario(String idUsuario) throws FinderException,EJBException, SNException{
    	UsuarioEntityLocalHome usuarioHome = 
    		(UsuarioEntityLocalHome)serviceLocator.getLocalHome(usuarioJNDIName);
    	return usuarioHome.findByPrimaryKey(idUsuario);    	
    }
    
    private RemesaEntityLocal getRemesa(Long codRemesa) throws FinderException,EJBException, SNException{
    	RemesaEntityLocalHome remesaHome = 
    		(RemesaEntityLocalHome)serviceLocator.getLocalHome(remesaJNDIName);
    	return remesaHome.findByPrimaryKey(codRemesa);    	
    }
    
    
    private ProcedimientoEntityLocal getProcedimiento(String codProcedimiento) throws FinderException,EJBException, SNException{
    	ProcedimientoEntityLocalHome procedimientoHome = 
    		(ProcedimientoEntityLocalHome)serviceLocator.getLocalHome(procedimientoJNDIName);
    	return procedimientoHome.findByPrimaryKey(codProcedimiento);    	
    }
    
    /**
     * The notification-creation methods also call this purely as an existence check and discard
     * the returned entity.
     */
    private SistemaEmisorEntityLocal getSistemaEmisor(String codEmisor) throws FinderException,EJBException, SNException{
    	logger.debug("codEmisor= "+codEmisor);
    	SistemaEmisorEntityLocalHome sistemaEmisorHome = 
    		(SistemaEmisorEntityLocalHome)serviceLocator.getLocalHome(sistemaEmisorJNDIName);
    	return sistemaEmisorHome.findByPrimaryKey(codEmisor);    	
    }
    
    private TipoCorrespondenciaEntityLocal getTipoCorrespondencia (String tipoCorrespondencia) throws FinderException,EJBException, SNException{
    	TipoCorrespondenciaEntityLocalHome tipoCorrespondenciaHome = 
    		(TipoCorrespondenciaEntityLocalHome)serviceLocator.getLocalHome(tipoCorrespondenciaJNDIName);
    	return tipoCorrespondenciaHome.findByPrimaryKey(tipoCorrespondencia);    	
    }
    
    /**
     * Subscriptions are keyed by the pair of user id and procedure code, wrapped in
     * SuscripcionEntityPK.
     */
    private SuscripcionEntityLocal getSuscripcion(String idUsuario,String codProcedimiento) throws FinderException,EJBException, SNException{
    	SuscripcionEntityPK pk = new SuscripcionEntityPK(idUsuario,codProcedimiento); 
    	SuscripcionEntityLocalHome suscripcionHome =
    		(SuscripcionEntityLocalHome)serviceLocator.getLocalHome(suscripcionJNDIName);
    	return suscripcionHome.findByPrimaryKey(pk);    	
    }

    /**
     * Order matters: the logger comes first because both catch blocks write to it, and the
     * properties must be loaded before the certificate flags and paths are read. An SNException
     * from the lookups becomes a CreateException with the same message. Any failure reading a
     * certificate becomes CreateException ESN9999, so the instance is not created when either step
     * fails.
     */
    public void ejbCreate() throws CreateException {
    	
    	logger = Logger.getLogger(this.getClass().getName());
    	
    	try {
    		
    		gestorPropiedades = GestorPropiedades.getInstance();
    		gestorXML = GestorXML.getInstance();
    		
    		serviceLocator = new ServiceLocator();
    		// Read once here and reused for the whole life of the instance.
    		codEmisor = gestorPropiedades.leerPropiedad("Cod_Admon");
    		
    		ServicioFirmaLocalHome servicioFirmaHome = (ServicioFirmaLocalHome)serviceLocator.getLocalHome(servicioFirmaJNDIName);
    		servicioFirma = servicioFirmaHome.create();
    		
    		ServicioVerificacionLocalHome verificadorHome = (ServicioVerificacionLocalHome)serviceLocator.getLocalHome(servicioVerificacionJNDIName);
    		verificador = verificadorHome.create();
    		
    		ServicioCifradoLocalHome servicioCifradoHome = (ServicioCifradoLocalHome)serviceLocator.getLocalHome(servicioCifradoJNDIName);
    		servicioCifrado = servicioCifradoHome.create();
    		
    	} catch (SNException e) {
    		logger.error("No se puede instanciar los servicios "+e,e);
    		throw new CreateException(e.getMessage());
    	}
    	
    	try {
    		
    		// Each flag is parsed with new Boolean(String), which is true only for the text true
    		// in any letter case. A missing property or any other value leaves the certificate
    		// unloaded.
    		CertificateFactory cf = CertificateFactory.getInstance("X.509");
    		
    		if(new Boolean(gestorPropiedades.leerPropiedad("PC.verificar_Firma")).booleanValue()){    			
    			// The property holds a file path to a certificate that the X.509
    			// CertificateFactory can read.
    			InputStream inStream = new FileInputStream(gestorPropiedades.leerPropiedad("PC.certificadoFirma"));
    			certificadoPC = (X509Certificate)cf.generateCertificate(inStream);
    			inStream.close();
    		}
    		
    		if(new Boolean(gestorPropiedades.leerPropiedad("SNTS.verificar_Firma")).booleanValue()){    			
    			InputStream inStream = new FileInputStream(gestorPropiedades.leerPropiedad("SNTS.certificadoFirma"));
    			certificadoSNTS = (X509Certificate)cf.generateCertificate(inStream);
    			inStream.close();
    		}
    		              
    	} catch (Exception e) {
    		logger.error("No se encuentran los certificados de SNTS/PC "+e,e);
			throw new CreateException("ERROR: ESN9999");
    	}
    	
    }
    
    /**
     * Tells the notification's emitting system about a final state change. Only the expired,
     * accepted, rejected, annulled and not-sent-because-unsubscribed states are sent. Any other
     * state, a missing emitter code or an emitter that cannot be found yields OK without
     * contacting anyone. Otherwise the method returns whatever GestorConexiones.enviarDatosEmisor
     * answers, and anularNotificacion passes that text on to its own caller.
     */
    private String notificarEstadoSistemaEmisor(NotificacionEntityLocal notificacion,String estado) throws SNException{   	
    	
    	try {
    		 logger.info("Notificando cambio de estado al sistema emisor de la notificacion "+
    			notificacion.getPrimaryKey());
    		
    		if(notificacion.getSistemaEmisor()==null){
    			logger.debug("No puede notificarse el cambio de estado al emisor porque no figura."+
       				notificacion.getPrimaryKey());
    			return "OK";
    		}
    		
    		SistemaEmisorEntityLocal emisor = getSistemaEmisor(notificacion.getSistemaEmisor());
    		
			SuscripcionEntityLocal suscripcion = notificacion.getSuscripcion();
			
			boolean enviar = false;
			
			// Default timestamp, kept only for the not-subscribed case. The receipt and annulment
			// branches replace it with the date stored on the notification, so those dates must be
			// set before this method is called.
			Date fechaEstado = new Date();
			// Example: with state EXPIRADA the receipt date is sent, with ANULADA the annulment
			// date, and with NO_ENVIADA_USUARIO_NO_SUSCRITO the current time. ENVIADA falls
			// through every branch and nothing is sent.
			if( (estado.equals(Estados.ESTADO_NOTIFICACION_EXPIRADA)) || (estado.equals(Estados.ESTADO_NOTIFICACION_ACEPTADA)) || (estado.equals(Estados.ESTADO_NOTIFICACION_RECHAZADA)) ){
				enviar = true;
				fechaEstado = notificacion.getFechaRecibido();
				logger.debug("Enviando el acuse de recibo");
			}else if(estado.equals(Estados.ESTADO_NOTIFICACION_ANULADA)){
				enviar = true;
				fechaEstado = notificacion.getFechaAnulacion();
				logger.debug("Enviando la anulación");
			}else if(estado.equals(Estados.ESTADO_NOTIFICACION_NO_ENVIADA_USUARIO_NO_SUSCRITO)){
				enviar = true;
				logger.debug("Enviando -usuario no suscrito-");
			}
			
			if(!enviar){
				logger.debug("No se envia porque el cambio de estado no es relevante");
				return "OK";
			}else{
				
	    		GestorConexiones gestorConexiones = GestorConexiones.getInstance();
	    		
				// This pattern only shapes the log line; the Date object itself, not the formatted
				// text, goes to enviarDatosEmisor.
				SimpleDateFormat patronFechaHoraEstado = new SimpleDateFormat("E dd-MM-yyy HH:mm:ss");
				String fecha = patronFechaHoraEstado.format(fechaEstado);
				logger.debug("Notificando a "+emisor.getCodEmisor()+" cambio de estado "+estado+" en fecha "+fecha);
				// Sends the emitter's service address, the subscriber's user id, the notification
				// key as text, the new state and its date, the stored reason and the stored
				// receipt signature bytes.
				String resultado = gestorConexiones.enviarDatosEmisor(emisor.getDirServicio(),
						suscripcion.getIdUsuario(),
						notificacion.getPrimaryKey().toString(),
						estado,
						fechaEstado,
						notificacion.getMotivo(),
						notificacion.getAcuseRecibo()
				);
				logger.info("Resultado: "+resultado);
				return resultado;
			}
    	}catch(NullPointerException e) {
    		// A null anywhere along the way, such as a notification without subscription, is
    		// logged and reported as OK just like an unregistered emitter. Callers therefore go on
    		// to change the notification's state anyway.
    		logger.error("No puede notificarse el cambio de estado al emisor por no estar este registrado "+
        				notificacion.getPrimaryKey()+"-"+e,
        				e);
    		return "OK";
		}catch(FinderException e) {
			logger.error("No puede notificarse el cambio de estado al emisor por no estar este registrado "+
    				notificacion.getPrimaryKey()+"-"+e,
    				e);
			return "OK";
		}
    }

    
    
    
    /**
     * Answers a symmetric key request for one notification. The request is parsed and its
     * signatures checked, its fields are compared with the stored notification and user, and the
     * NIF in the user's certificate must match; then the notification's stored key is encrypted
     * for that certificate. Validation failures travel as SNMensajeEntranteException and become
     * the codError of a signed reply with an empty key. Parse failures, signing failures and other
     * SNException or ServicioFirmaException return the request text unchanged.
     */
    public String enviarClaveSimetrica(String solicitud){    	
    	logger.debug("Solicitud clave simetrica "+solicitud);    	
        
        // Default reply: any early return, or any failure to build the answer, hands back the
        // incoming text as it is.
        String respuesta = solicitud;
        String claveCifrada = "";
    	// Starts as an empty object and is replaced by the parsed element. The reply built after
    	// the main try reads its fields even when validation failed.
    	SolicitudClave elemento = new SolicitudClave();
        
        // Changed here only by the two signature checks. Field and certificate checks report
        // through SNMensajeEntranteException, whose message replaces this value in the catch
        // below.
        String codError = Errores.COD_ERROR_OK;
        
        try{
        	// Stored before parsing, so a malformed request still leaves a copy when incoming
        	// messages are being saved.
        	guardarArchivoEntrante(REMESA_CLAVE_SIMETRICA, solicitud);
        	
        	RemesaClave remesa;
    		try {
            	// procesarXML returns null for null input, which makes getContenidos throw
            	// NullPointerException, and an empty content list throws
            	// IndexOutOfBoundsException. Both become SNException, so the request is echoed
            	// back.
            	remesa = (RemesaClave) procesarXML(REMESA_CLAVE_SIMETRICA,solicitud);
            	
    			ArrayList<Object> contenidosRespuesta = remesa.getContenidos();
    			elemento = (SolicitudClave) contenidosRespuesta.get(0);
    		} catch (NullPointerException e) {
    			logger.error("Error, solicitud de clave simetrica vacia",e);
    			throw new SNException("Error, solicitud de clave simetrica vacia");
    		}catch(IndexOutOfBoundsException e){
    			logger.error("Error, solicitud de clave simetrica sin contenido",e);
    			throw new SNException("Error, solicitud de clave simetrica sin contenido");
    		}
     
			// A request that already carries a non-OK code is returned exactly as received,
			// without any reply being built or signed.
			if(!elemento.getCodError().equals(Errores.COD_ERROR_OK)){
				return solicitud;
			}else{
				
				logger.debug("Objeto mapeado "+elemento.getNcc());
										
				// The signed text is these fields joined with no separator, in this exact order.
				// The same string is checked against the SNTS signature and the user's signature,
				// and the user's certificate is extracted with it later, so reordering breaks all
				// three.
				StringBuffer contenidoFirma = new StringBuffer();				
				contenidoFirma.append(elemento.getCodEmisor());
				contenidoFirma.append(elemento.getTipoCorrespondencia());
				contenidoFirma.append(elemento.getDEU());				
				contenidoFirma.append(elemento.getNif());				
				contenidoFirma.append(elemento.getNcc());				
				contenidoFirma.append(elemento.getCodRemesa().toString());				
				contenidoFirma.append(elemento.getFecha());
				contenidoFirma.append(elemento.getHora());
				contenidoFirma.append(elemento.getCodError());
				
			    // Both flags are read again on every call, so a property change applies from the
			    // next request on.
			    boolean verificarFirmasSNTS = new Boolean(gestorPropiedades.leerPropiedad("SNTS.verificar_Firma")).booleanValue();
			    boolean verificarFirmasUsuario = new Boolean(gestorPropiedades.leerPropiedad("SNTS.verificar_Firma_Usuario")).booleanValue();

				if(verificarFirmasSNTS){
					try{
						// Checks against the SNTS certificate loaded in ejbCreate. A non-OK answer
						// and an SNException from the verifier both map to the emitter-signature
						// error.
						String resultado = verificar(remesa.getFirma(),contenidoFirma.toString(),certificadoSNTS);
						logger.debug("Resultado verificacion firma SNTS "+resultado);
						if(!resultado.equals("OK")){
							codError = Long.toString(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA);
						}
					}catch(SNException e){
						logger.error("ERROR al verificar la firma de SNTS en la solicitud de clave. "+e,e);
						codError = Long.toString(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA);
					}
				}
				
				// Stops before the user signature is looked at, so a bad SNTS signature is the
				// code reported even when the user signature is also wrong.
				if(!codError.equals(Errores.COD_ERROR_OK)){
					throw new SNMensajeEntranteException(codError);
				}
				
				if(verificarFirmasUsuario){
					try{
						// Uses the overload without a certificate argument, which hands null to
						// verificaFirma.
						String resultado = verificar(remesa.getFirmaUsuario(),contenidoFirma.toString());
						logger.debug("Resultado verificacion firma SNTS "+resultado);
						if(!resultado.equals("OK")){
							// Stays 0 when the four characters do not form a number, which lands
							// in the first branch below.
							int error = 0;
							try{
								// four-digit code that follows "EVF" in the verification result
								error = Integer.parseInt(resultado.substring(resultado.indexOf("EVF") + 3, resultado.indexOf("EVF") + 7));
							}catch (NumberFormatException e) {
								logger.error(e);
							}
							// Example: a result whose code after EVF reads 0003 gives 3 and the
							// emitter-signature error. 0008 gives 8 and the user-certificate
							// error, and 0012 gives 12 and the revoked-or-expired error.
							if(error < 7){
								codError = Long.toString(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA);
							}else if( (error > 6) && (error < 10)){
								codError = Long.toString(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_INCORRECTO);
							}else{
								codError = Long.toString(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_REVOCADO_CADUCADO);
							}
						}
					}catch(SNException e){
						logger.error("ERROR al verificar la firma de SNTS en la solicitud de clave. "+e,e);
						codError = Long.toString(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA);
					}
				}
				
				if(!codError.equals(Errores.COD_ERROR_OK)){					
					throw new SNMensajeEntranteException(codError);
				}else{
					
					X509Certificate certificadoUsuario = null;
					
					// From here on the checks run in a fixed order, and the first failing one
					// decides the code. The order is NCC, notification, user, sender code,
					// correspondence type, NIF present, NIF matching the user, date, time, remesa
					// code, reception code, DEU, date format, time format, certificate, then
					// certificate NIF.
					if(elemento.getNcc() == null){
						throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_VACIO);
					}else{
						NotificacionEntityLocal notificacion;
						try{
							// A missing notification and an EJBException during the lookup both
							// report the same not-exists code.
							notificacion = getNotificacion(elemento.getNcc());
						}catch(FinderException e){
							logger.error(e);
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_INCORRECTO_NOTIF_NO_EXISTE);
						} catch (EJBException e) {
							logger.error("Error al recuperar la notificacion "+e,e);
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_INCORRECTO_NOTIF_NO_EXISTE);						
						}
						UsuarioEntityLocal usuario = null;
						try{
							// A notification without subscription throws NullPointerException here
							// and is reported like an unknown user, as is a user id with no user
							// row.
							usuario = getUsuario(notificacion.getSuscripcion().getIdUsuario());
						} catch (NullPointerException e) {
							logger.error("Error al recuperar la notificacion, no se encuentra el usuario "+e,e);
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INEXISTENTE);
						} catch(FinderException e){
							logger.error("Error al recuperar la notificacion, no se encuentra el usuario "+e,e);
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INEXISTENTE);
						}catch (EJBException e) {
							logger.error("Error al recuperar la notificacion, no se encuentra el usuario "+e,e);							
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INEXISTENTE);
						}
						// Only the sender code read from Cod_Admon is accepted, and a null or
						// different code is rejected first. The correspondence type in the next
						// check is then compared, ignoring case, with the type stored on the
						// notification.
						if( (elemento.getCodEmisor() == null) ||
							(!elemento.getCodEmisor().equals(codEmisor))
						){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_ADMON_INCORRECTO);
						}else if((elemento.getTipoCorrespondencia() == null) ||
								 (!elemento.getTipoCorrespondencia().equalsIgnoreCase(notificacion.getTipoCorrespondencia()))){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_COD_APLICACION_INCORRECTO);						
						}else if( (elemento.getNif() == null) || (elemento.getNif().equals(""))){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_VACIO);
						}else if(!elemento.getNif().equals(usuario.getNifCif())){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INCORRECTO_NO_ASOCIADO_NOTIF);
						}else if( (elemento.getFecha() == null) || 
								  (elemento.getFecha().trim().equals(""))){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_VACIO);
						}else if( (elemento.getHora() == null) ||
								  (elemento.getHora().trim().equals(""))){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_VACIO);
						}else if( elemento.getCodRemesa() == null){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_REMESA_VACIO);
						}else if( elemento.getCodError() == null || elemento.getCodError().trim().equals("")){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_RECEPCION_VACIO);
						}else if((elemento.getDEU() == null) || 
								 (elemento.getDEU().trim().equals(""))){
							throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_DEU_VACIO);
						}else{
						 
							
							// Only the format is tested and the parsed value is thrown away.
							// SimpleDateFormat is lenient by default and parse ignores trailing
							// text, so out-of-range fields such as a month 13 still pass.
							try {
								SimpleDateFormat patronFecha = new SimpleDateFormat("yyyy-MM-dd");
								patronFecha.parse(elemento.getFecha());
							} catch (ParseException e2) {
								logger.error(e2);
								throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_FORMATO_INCORRECTO);
							}
							try {
								SimpleDateFormat patronFecha = new SimpleDateFormat("HH.mm.ss");
								patronFecha.parse(elemento.getHora());
							} catch (ParseException e2) {
								logger.error(e2);
								throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_FORMATO_INCORRECTO);
							}
							
							try {
								// Takes the first certificate found in the user's signature over
								// the same field string. Any SNException there is reported as an
								// incorrect user certificate.
								certificadoUsuario = getCertificadoUsuario(remesa.getFirmaUsuario(),contenidoFirma.toString());
							} catch (SNException e2) {
								logger.error("Error al obtener el certificado de usuario "+e2,e2);
								throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_INCORRECTO);
							}
							
							// getNifCertificado returns null when the certificate cannot be read.
							// Null, and a NIF that differs even ignoring case, both mean the NIF
							// is not authenticated.
							String nifCertificado = getNifCertificado(certificadoUsuario);
							if( (nifCertificado == null) ||
								(!elemento.getNif().equalsIgnoreCase(nifCertificado))){
								logger.debug("El DNI del certificado no coincide con el del usuario "+getNifCertificado(certificadoUsuario));
								throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_NO_AUTENTICADO);	
							}else{
								
								
								if(codError.equals(Errores.COD_ERROR_OK)){
									// The notification's stored key bytes are encrypted with the
									// user's certificate, and the resulting text is what the reply
									// carries in its key field.
									claveCifrada = servicioCifrado.cifrar(certificadoUsuario,
											notificacion.getClaveEncriptacion());
									
								}
								
								// Records the outcome on the notification itself. Every failure
								// path leaves by exception before reaching this point, so rejected
								// requests do not touch the notification's code.
								notificacion.setCodError(codError);
							}
						}
					}
				}
			}
		}catch (SNMensajeEntranteException e) {
			// The exception message is the error code itself. The reply below is therefore still
			// built and signed, carrying that code and an empty key.
			logger.error(e);
			codError = e.getMessage();
		} catch (SNException e) {
			logger.error(e);
			return solicitud;
		} catch (ServicioFirmaException e) {
			logger.error(e);
			return solicitud;
		}
		// The reply copies the request's fields, replaces the sender code with this system's own,
		// and adds the encrypted key and the final code.
		try{
			Remesa respuestaClaveSNTS = new RemesaClave();

			ArrayList <Contenido> contenido = new ArrayList<Contenido>();
			
			SolicitudClave solicitudClaveSim = new SolicitudClave();
			
			solicitudClaveSim.setCodEmisor(codEmisor);
			solicitudClaveSim.setTipoCorrespondencia(elemento.getTipoCorrespondencia());
			solicitudClaveSim.setDEU(elemento.getDEU());
			solicitudClaveSim.setNif(elemento.getNif());
			solicitudClaveSim.setNcc(elemento.getNcc());
			solicitudClaveSim.setCodRemesa(elemento.getCodRemesa());
			solicitudClaveSim.setFecha(elemento.getFecha());
			solicitudClaveSim.setHora(elemento.getHora());
			// Empty text whenever a check failed, because claveCifrada is only assigned after
			// every check has passed.
			solicitudClaveSim.setClaveEncriptacion(claveCifrada);
			solicitudClaveSim.setCodError(codError);			
			
			contenido.add(solicitudClaveSim);
			
			respuestaClaveSNTS.setContenidos(contenido);						
			
			
			// The reply signature covers the request's fields plus the key and the code, joined in
			// this order, so the receiver must rebuild the string identically.
			StringBuffer contenidoFirmaRespuesta = new StringBuffer();
			
			contenidoFirmaRespuesta.append(solicitudClaveSim.getCodEmisor());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getTipoCorrespondencia());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getDEU());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getNif());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getNcc());			
			contenidoFirmaRespuesta.append(solicitudClaveSim.getCodRemesa());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getFecha());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getHora());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getClaveEncriptacion());
			contenidoFirmaRespuesta.append(solicitudClaveSim.getCodError());
			
			String firma = firmar(contenidoFirmaRespuesta.toString());
			// A signing error arrives as SNException and is caught below, so the request text is
			// returned instead of an unsigned reply.
			if(firma.indexOf("ERROR")==0){
				logger.error(" Error al firmar el envio de clave simetrica "+firma);
				throw new SNException(firma);
			}
			
			respuestaClaveSNTS.setFirma(firma);
			
			// Marshalled with the key-reply mapping, then saved as an outgoing file before being
			// returned.
			respuesta = this.generarXML(REMESA_CLAVE_SIMETRICA,respuestaClaveSNTS);
			
			guardarArchivoSaliente(REMESA_CLAVE_SIMETRICA,respuesta);
			
			
		}catch(SNException ex){
			logger.error("Excepcion enviarClaveSimetrica:"+ex.getMessage(),ex);
			return solicitud;
		
		}
		return respuesta;	
}
    
    
    /**
     * Runs the notification sending task: every batch is generated first, then each one is sent,
     * its reply stored and processed. A failure on one batch is logged and the loop moves on, and
     * only batches that went through without exception are counted. Example: three generated with
     * one failing returns a text reporting 2 of 3. If generation itself fails, the SNException
     * message is returned and nothing is sent.
     */
    public String enviarRemesaNotificaciones() {
    	logger.info("Inicio de tarea - ENVIO DE NOTIFICACIONES");
    	ArrayList<String> remesas = new ArrayList<String>();    	
    	
    	try {
			remesas = generarRemesaNotificaciones();
			logger.info("Remesas de notificaciones generadas "+(remesas==null?"0":Integer.toString(remesas.size())));
		} catch (SNException e) {
			logger.error("Error al generar las remesas de notificaciones: ",e);
			return e.getMessage();
		}
		
		int enviadas = 0;
		Iterator<String> it = remesas.iterator();
		while(it.hasNext()){
			try {
				String peticion = it.next();
				logger.debug("Remesa de notificaciones "+peticion);
				// Saved before sending, so a copy exists even when the connection fails.
				guardarArchivoSaliente(REMESA_ENVIO_NOTIFICACIONES, peticion);
				GestorConexiones gestorConexiones = GestorConexiones.getInstance();
				String respuesta = gestorConexiones.enviarDatosSNTS("SNTS.url_notificaciones", peticion);
				
				// The reply is stored before it is parsed, so an unreadable reply can still be
				// inspected.
				guardarArchivoEntrante(REMESA_ENVIO_NOTIFICACIONES, respuesta);
				// Returns the batch's error code from the reply; procesarRemesaNotificaciones has
				// already written the admission data for each notification.
				String resultado = procesarRemesaNotificaciones(respuesta);
				logger.info("Remesa de notificaciones enviada con resultado "+resultado +
						" - "+Errores.getMensajeError(resultado));
				enviadas++;
			} catch (SNException e) {
				logger.error("Error al enviar una remesa de notificaciones "+e,e);				
			}
		}
		return "Se han enviado "+enviadas+" remesas de "+remesas.size()+" remesas generadas";
	}
    
    /**
     * Requests receipt acknowledgements for notifications already made available to their users;
     * see solicitarAcuses.
     */
    public String solicitarAcusesRecibo(){
    	logger.info("Inicio de tarea - SOLICITUD DE ACUSES DE RECIBO");
    	return solicitarAcuses(REMESA_ACUSE_RECIBO);
	}
    
	
    /**
     * Requests availability acknowledgements for notifications already admitted as sent; see
     * solicitarAcuses.
     */
    public String solicitarPuestaDisposicion(){
    	logger.info("Inicio de tarea - SOLICITUD DE ACUSES DE PUESTA A DISPOSICION");
    	return solicitarAcuses(REMESA_ACUSE_DISPOSICION);
	}
    
    /**
     * Exposes getAnagramaLargo. Any exception, such as one caused by a null name, is logged and
     * reported as ESN9004 instead of being thrown.
     */
    public String calcularAnagrama(String nombreRS){
    	logger.debug("calcularAnagrama de "+nombreRS);
    	try{
    		return getAnagramaLargo(nombreRS);
    	}catch(Exception e){
    		logger.error("ERROR: ESN9004 - Error al calcular el anagrama largo "+e,e);
    		return "ERROR: ESN9004";
    	}
    }
    
	/**
	 * Returns an InfoSuscripcion that always carries the requested ids. State, state date and code
	 * come from the subscription when it is found. Otherwise only the error code is set: ESN9009
	 * for not found, ESN9999 for an EJBException, or the message of an SNException from the
	 * lookup.
	 */
	public InfoSuscripcion consultaSuscripcion(String idUsuario, String codProcedimiento) {
		logger.debug("Comienzo de consulta: " + "idUsuario= " + idUsuario + "; codProcedimiento= " + codProcedimiento);
		
		InfoSuscripcion infoSuscripcion = new InfoSuscripcion();
		
		infoSuscripcion.setIdUsuario(idUsuario);
		infoSuscripcion.setCodProcedimiento(codProcedimiento);

		try {
			SuscripcionEntityLocal suscripcion = getSuscripcion(idUsuario, codProcedimiento);
			logger.debug("Suscripcion recuperada " +  (suscripcion != null) );			
			
			infoSuscripcion.setEstado(suscripcion.getEstado());
			infoSuscripcion.setFechaEstado(suscripcion.getFechaEstado());
			infoSuscripcion.setCodError(suscripcion.getCodError());
		} catch (FinderException exc) {
			logger.error("ERROR: ESN9009, no se ha encontrado la suscripcion: " + idUsuario + " " + codProcedimiento + " " + exc, exc);

			infoSuscripcion.setCodError("ERROR: ESN9009");
		} catch (EJBException exc) {
			logger.error("ERROR: ESN9999, no se ha encontrado la suscripcion: " + idUsuario + " " + codProcedimiento, exc);			

			infoSuscripcion.setCodError("ERROR: ESN9999");
		} catch (SNException exc) {
			logger.error("Error en consultaUsuarioPorProcedimiento: " + exc.getMessage(), exc);

			infoSuscripcion.setCodError(exc.getMessage());
		}		
		return infoSuscripcion;
	}
	
    /**
     * Returns True only when the trimmed state equals the active state ignoring case and the
     * stored code equals the OK code ignoring case. Any other found subscription gives False, and
     * lookup failures return the same codes as consultaSuscripcion.
     */
    public String consultaSuscripcionSimple(String idUsuario, String codProcedimiento){
    	
    	String estadoUsuario = "False";
    	logger.debug("Comienzo de consulta: " );
    	
    	try {
			SuscripcionEntityLocal suscripcion = getSuscripcion(idUsuario, codProcedimiento);
			logger.debug("Suscripcion recuperada " +  (suscripcion != null) );			
			
			String estado = suscripcion.getEstado().trim();
			
			if  ((estado.equalsIgnoreCase(Estados.ESTADO_SUSCRIPCION_ACTIVA)) && (suscripcion.getCodError().equalsIgnoreCase(Errores.COD_ERROR_OK))){
				estadoUsuario = "True" ;
			}
			return estadoUsuario;
		} catch (FinderException exc) {
			logger.error("ERROR: ESN9009, no se ha encontrado la suscripcion: " + idUsuario + " " + codProcedimiento + " " + exc, exc);

			return "ERROR: ESN9009";
			
		} catch (EJBException exc) {
			logger.error("ERROR: ESN9999, no se ha encontrado la suscripcion: " + idUsuario + " " + codProcedimiento, exc);			
			
			return "ERROR: ESN9999";
			
		} catch (SNException exc) {
			logger.error("Error en consultaUsuarioPorProcedimiento: " + exc.getMessage(), exc);

			return exc.getMessage();
		}		
	}	
    
    /**
     * Starts the census exchange from the beginning with a full request.
     */
    public String solicitarCenso()
    {  	
    	logger.info("Inicio de tarea - SOLICITUD DE CENSO");
    	return solicitarCenso(true);
	}
    
    
	/**
	 * Resumes the census after the last subscription stored, falling back to a full request when
	 * that cannot be built.
	 */
	public String actualizarCenso()
    {
    	logger.info("Inicio de tarea - ACTUALIZACION DE CENSO");
    	return solicitarCenso(false);		
	}

	/**
	 * Repeats request and reply until the census reports it is complete. Each round creates a new
	 * census remesa entity, builds an update or a full request, saves and sends it, saves the
	 * reply and lets procesarCenso store the subscriptions. procesarCenso answers true while more
	 * data is expected; any other answer ends the loop and is returned, with the OK code turned
	 * into the text OK. An SNException stops the loop and its message is returned.
	 */
	private String solicitarCenso(boolean inicial){
		try{
	    	boolean continuar = true;
	    	String resultado = null;			    	
			
			logger.debug("Es peticion inicial? "+inicial);

	    	while (continuar){	    		
				logger.debug("Tipo de remesa para censo: CENSO");
				RemesaEntityLocal remesa = crearRemesa(REMESA_SOLICITUD_CENSO,"CENSO");
		    	
				String peticion = "";
				
				if (!inicial)
				{ 
					peticion = generarActualizacionCenso(remesa);
				}
				
				// Once an update cannot be built, inicial stays true, so every later round sends
				// full requests.
				if(peticion==null){
					inicial = true;
					logger.warn("Genero una solicitud completa");
				}
				
				if(inicial){
					peticion = generarSolicitudCenso(remesa);
				}
				
				// Outgoing copies are named after the request kind, while the reply below is
				// always stored under the census reply name.
				if(inicial){
					guardarArchivoSaliente(REMESA_SOLICITUD_CENSO, peticion);
				}else{
					guardarArchivoSaliente(REMESA_ACTUALIZACION_CENSO, peticion);
				}
		    	
		    	
	    		GestorConexiones gestorConexiones = GestorConexiones.getInstance(); 
	    		String respuesta = gestorConexiones.enviarDatosSNTS("PC.url_censo", peticion);
	    		
				guardarArchivoEntrante(REMESA_SOLICITUD_CENSO, respuesta);
				
				resultado = procesarCenso(respuesta,remesa);
				logger.debug("resultado "+resultado);
				
	    		
	    		// new Boolean gives true only for the text true, so the OK code or any error code
	    		// ends the loop.
	    		continuar = (new Boolean(resultado)).booleanValue();
	    		logger.debug("CONTINUAR "+continuar);
	    		if (continuar){

	    			logger.info("Se realiza otra peticion de censo porque no se ha obtenido el 99999999 en la anterior");
	    		}
	    	}

	    	
	    	if(resultado.equals(Errores.COD_ERROR_OK)){
	    		return "OK";
	    	}else{
	    		return resultado;
	    	}
			
		}catch(SNException e){
			logger.error(e.getMessage()+", error al solicitar el censo",e);
	    	return e.getMessage();
		}
		
	}	
	
	
	/**
	 * Creates a remesa entity with this system's sender code, the given application type and a
	 * type code mapped from tipoRemesa. Both census kinds share one code, notification batches use
	 * another, and any other kind gets empty text. The send date is set to now, and a
	 * CreateException becomes ESN2000.
	 */
	private RemesaEntityLocal crearRemesa(int tipoRemesa,String tipoAplicacion) throws SNException{
    	
    	logger.debug("He recogido remesaHome; tipoRemesa= " + tipoRemesa + "; tipoAplicacion="+ tipoAplicacion);
		String codigoTipoRemesa = "";
		switch(tipoRemesa){
		case REMESA_ACTUALIZACION_CENSO:
		case REMESA_SOLICITUD_CENSO:
			codigoTipoRemesa = Estados.TIPO_REMESA_CENSO;
			break;
		case REMESA_ENVIO_NOTIFICACIONES:
			codigoTipoRemesa = Estados.TIPO_REMESA_NOTIFICACIONES;
			break;
		}
    	RemesaEntityLocalHome remesaHome = (RemesaEntityLocalHome)serviceLocator.getLocalHome(remesaJNDIName);
    	
    	logger.debug("He recogido remesaHome2 ; codEmisor= "+codEmisor+"; tipoAplicacion="+ tipoAplicacion+"; codigoTipoRemesa="+codigoTipoRemesa);
    	
    	RemesaEntityLocal remesa;
    	
		try {
			remesa = remesaHome.create(codEmisor,tipoAplicacion,codigoTipoRemesa);
		} catch (CreateException e) {
			logger.error("ERROR: ESN2000, al crear remesas "+e,e);
			throw new SNException("ERROR: ESN2000");
		}
    	
        remesa.setFechaEnvio(new Date());
        
        logger.debug("Codigo Remesa creado: " + remesa.getPrimaryKey().toString());
		return remesa;
    }
    
	/**
	 * Builds the full census request: one Suscripcion whose fields are all blank, remesa number 0
	 * and the fixed block count. Only the header is signed, in the order sender, type, remesa
	 * number, block count, code; the blank subscription is not part of the signed text. The entity
	 * passed in supplies only the sender code.
	 */
	private String generarSolicitudCenso(RemesaEntityLocal remesa) throws SNException{
    	
    	logger.debug("He recogido instancias de GestorXML y GestorPropiedades");
    	
    	StringBuffer contenidoFirma = new StringBuffer();
    	
    	ArrayList <Contenido> contenido = new ArrayList<Contenido>();
    	
		Suscripcion datosSuscripcion = new Suscripcion();
		
		datosSuscripcion.setDEU("");
		datosSuscripcion.setTipoPersona("");        	
		datosSuscripcion.setNif("");
		datosSuscripcion.setNombreRS("");        	
		datosSuscripcion.setPrestador("");        	
		datosSuscripcion.setEstado("");
		datosSuscripcion.setCodProcedimiento("");
		datosSuscripcion.setTipoProcedimiento("");        	
		datosSuscripcion.setFecha("");
		datosSuscripcion.setHora("");
		datosSuscripcion.setCodError("");
		
		contenido.add(datosSuscripcion);
	    		
		RemesaCenso datosRemesaCenso = new RemesaCenso();
		
		datosRemesaCenso.setBloques(Estados.BLOQUES_REMESA_CENSO);
		datosRemesaCenso.setCodEmisor(remesa.getCodEmisor());
		datosRemesaCenso.setCodError(Errores.COD_ERROR_OK);
		// A full request carries remesa number 0 rather than the entity's key, unlike the update
		// request built in generarActualizacionCenso.
		datosRemesaCenso.setCodRemesa(new Long(0));
		datosRemesaCenso.setContenidos(contenido);
		
		datosRemesaCenso.setTipoCorrespondencia("CENSO");
		
		contenidoFirma.append(datosRemesaCenso.getCodEmisor());
		contenidoFirma.append(datosRemesaCenso.getTipoCorrespondencia()); 
		contenidoFirma.append(datosRemesaCenso.getCodRemesa());
		contenidoFirma.append(datosRemesaCenso.getBloques());
		contenidoFirma.append(datosRemesaCenso.getCodError());
		
		logger.debug("Contenido a firmar "+contenidoFirma);
        
		String firmaEmisor = firmar(contenidoFirma.toString());
		
		logger.debug("datosRemesaCenso "+datosRemesaCenso);

		datosRemesaCenso.setFirma(firmaEmisor);
		
        return generarXML(REMESA_SOLICITUD_CENSO, datosRemesaCenso);
	}
	  
    /**
     * Stores one census reply. When PC verification is on, the header and every subscription's
     * fields, with nulls as empty text, are checked against the PC certificate, and a result
     * starting with ERROR aborts. If the reply is OK, each element either marks the end or is
     * saved: its procedure must exist, its user is found or created, and its subscription is
     * updated or created. Failures on one element are logged and skipped.
     */
    private String procesarCenso(String contenidoRespuestaCensoSNTS,RemesaEntityLocal remesa) throws SNException{
    	
    	
		RemesaCenso datosRemesaRespuestaCenso =(RemesaCenso) procesarXML(REMESA_SOLICITUD_CENSO,contenidoRespuestaCensoSNTS); 

    	logger.debug("Objeto remesa mapeado "+datosRemesaRespuestaCenso.getCodRemesa());
    	
		ArrayList<Object> contenido = datosRemesaRespuestaCenso.getContenidos();
    		
	    boolean verificarFirmasPC = new Boolean(gestorPropiedades.leerPropiedad("PC.verificar_Firma")).booleanValue();
	    if(verificarFirmasPC){
	    	// Signed text order: sender, type, remesa number and code, then for each subscription
	    	// its DEU, person type, NIF, name, provider, state, procedure, procedure type, date,
	    	// time and code.
	    	StringBuffer contenidoFirma = new StringBuffer();
			contenidoFirma.append(datosRemesaRespuestaCenso.getCodEmisor());
			contenidoFirma.append(datosRemesaRespuestaCenso.getTipoCorrespondencia());
			contenidoFirma.append(datosRemesaRespuestaCenso.getCodRemesa().toString());
			contenidoFirma.append(datosRemesaRespuestaCenso.getCodError());
			
			Iterator<Object> contenidoIt = contenido.iterator();
			while (contenidoIt.hasNext()) {
				Suscripcion elemento = (Suscripcion)contenidoIt.next();
				contenidoFirma.append( (elemento.getDEU()==null)?"":elemento.getDEU() );
				contenidoFirma.append( (elemento.getTipoPersona()==null)?"":elemento.getTipoPersona() );
				contenidoFirma.append( (elemento.getNif()==null)?"":elemento.getNif() );
				contenidoFirma.append( (elemento.getNombreRS()==null)?"":elemento.getNombreRS() );
				contenidoFirma.append( (elemento.getPrestador()==null)?"":elemento.getPrestador() );
				contenidoFirma.append( (elemento.getEstado()==null)?"":elemento.getEstado() );
				contenidoFirma.append( (elemento.getCodProcedimiento()==null)?"":elemento.getCodProcedimiento() );
				contenidoFirma.append( (elemento.getTipoProcedimiento()==null)?"":elemento.getTipoProcedimiento() );
				contenidoFirma.append( (elemento.getFecha()==null)?"":elemento.getFecha() );
				contenidoFirma.append( (elemento.getHora()==null)?"":elemento.getHora() );
				contenidoFirma.append( (elemento.getCodError()==null)?"":elemento.getCodError() );
			}
			
			String resultadoVerificacion = verificar(datosRemesaRespuestaCenso.getFirma(),contenidoFirma.toString(),certificadoPC);
			
			if(resultadoVerificacion.indexOf("ERROR")==0){			
				throw new SNException(resultadoVerificacion);
			}			
	    }
	    
	    // Stays true for an empty content list or a non-OK reply, so both of those end the census
	    // loop.
	    boolean finalizado = true;
	    
		if(datosRemesaRespuestaCenso.getCodError().equals(Errores.COD_ERROR_OK)){
			SuscripcionEntityLocal ultElemento = null;
			int numIter = 0;
			Iterator<Object> contenidoItRes = contenido.iterator();
			while (contenidoItRes.hasNext()) {
				Suscripcion elemento = (Suscripcion)contenidoItRes.next();
				String codErr = elemento.getCodError();
				String deu = elemento.getDEU().trim();
				logger.debug("Tratando suscripcion para deu "+deu + "; procedimiento " + elemento.getCodProcedimiento() + "; codErr " + codErr);
				try{
					// the DEU 9999999999999 marks the end of the census
					finalizado = deu.equals("9999999999999");
					
					// An element carrying an empty or non-OK code also ends the census, and it is
					// not stored.
					if(codErr == null || codErr.equals("") ||
							!codErr.equals(Errores.COD_ERROR_OK))
					{
						logger.info("Cod. Error recibido para usuario deu" +deu+" y procedimiento "+ elemento.getCodProcedimiento() + " :" + codErr + " - " + (Errores.getMensajeError(elemento.getCodError())));					
						finalizado = true;
					}
	
					// finalizado is overwritten by each element, so only the last one decides the
					// return value. Example: elements A, B and the end marker return the reply's
					// code, while elements A and B alone return true and trigger another request.
					logger.debug("ENCONTRADO FIN CENSO? " + finalizado + "; numIter= "+ numIter++);				
					if (!finalizado){
						try{
							// The procedure must already exist; an unknown one skips this
							// subscription with ESN9007.
							getProcedimiento(elemento.getCodProcedimiento());
						}catch(FinderException e){
							logger.error("ERROR: ESN9007 "+elemento.getCodProcedimiento());
							throw new SNException("ERROR: ESN9007");
						} catch (EJBException e) {
							logger.error("ERROR: ESN9007 "+elemento.getCodProcedimiento());
							throw new SNException("ERROR: ESN9007");
						}
						
						UsuarioEntityLocal usuario = null;
						String idUsuario = "";
						// User ids are the NIF followed by the 8-character anagram of the name for
						// a physical person, and the DEU otherwise. Example: NIF N with name ALFA
						// DE BETA GAMMA DELTA gives N followed by ALFABETG.
						if (elemento.getTipoPersona().equals(Estados.TIPO_PERSONA_FISICA)){
							String anagramaLargo = getAnagramaLargo(elemento.getNombreRS());
							StringBuffer idUsuarioB = new StringBuffer();
							idUsuarioB.append(elemento.getNif());
							idUsuarioB.append(anagramaLargo);
							idUsuario = idUsuarioB.toString();  
						}else{
							idUsuario = deu;
						}
						
						
						try{
		    				try{
		    					// An existing user is kept as stored. Only a new user is created
		    					// from the census fields, each trimmed.
		    					usuario = getUsuario(idUsuario);
		    					logger.debug("Clave Usuario Recuperado: "+usuario.getIdUsuario());
		    				}catch(FinderException e){
		    					logger.error(e);
		    					UsuarioEntityLocalHome usuarioHome = 
		    						(UsuarioEntityLocalHome)serviceLocator.getLocalHome(usuarioJNDIName);
		    		        	usuario = usuarioHome.create(
		    		        			idUsuario,
		    		        			deu,
		    		        			elemento.getTipoPersona().trim(),
		    		        			elemento.getNif().trim(),
		    		        			elemento.getNombreRS().trim(),
		    		        			elemento.getPrestador().trim());
		    				}
						} catch (CreateException e) {
							logger.error("ERROR: ESN2000, no se puede crear usuario "+idUsuario);
							throw new SNException("ERROR: ESN2000");
						} catch (EJBException e) {
							logger.error("ERROR: ESN2000, no se puede crear usuario "+idUsuario);
							throw new SNException("ERROR: ESN2000");
						}
						
						
						Date fechaEstado = calculaFecha(elemento.getFecha(), elemento.getHora()); 
						
						SuscripcionEntityLocal suscripcion = null;
						try{
		                	try{
		                		// An existing subscription takes the new state, code and state
		                		// date. A missing one is created with state and date, and then
		                		// given the code.
		                		suscripcion = getSuscripcion(idUsuario,elemento.getCodProcedimiento());
		                		logger.debug("Existe la suscripcion "+idUsuario + " "+ elemento.getCodProcedimiento());
		                		
		                		suscripcion.setEstado(elemento.getEstado());
		                		suscripcion.setCodError(elemento.getCodError());
		                		suscripcion.setFechaEstado(fechaEstado);
		                		ultElemento = suscripcion;
		                	}catch(FinderException e){
		                		logger.error(e);
		            			SuscripcionEntityLocalHome suscripcionHome = 
		                			(SuscripcionEntityLocalHome)serviceLocator.getLocalHome(suscripcionJNDIName);
		                		suscripcion = suscripcionHome.create(
		                				idUsuario,
		                				elemento.getCodProcedimiento(),
		                				elemento.getEstado(),
		                				fechaEstado
		                			);
		                		
		                		suscripcion.setCodError(elemento.getCodError());
		                	}
						} catch (CreateException e) {
							logger.error("ERROR: ESN2000, no se puede crear suscripcion "+idUsuario+"-"+elemento.getCodProcedimiento());
							throw new SNException("ERROR: ESN2000");
						} catch (EJBException e) {
							logger.error("ERROR: ESN2000, no se puede crear suscripcion "+idUsuario+"-"+elemento.getCodProcedimiento());
							throw new SNException("ERROR: ESN2000");
						}
						
						
						// Remembers the last subscription stored from this reply as the resume
						// point for the next update request.
						ultElemento = suscripcion;						
					}
						
				} catch(ParseException e) {
					logger.error("Error en la fecha de la suscripcion "+elemento.getFecha(),e);
				} catch (SNException e) {
					logger.error("Error al procesar suscripcion "+e);
				}
			}
			
			
			// Stays null when nothing in the reply was stored.
			remesa.setUltSuscripcion(ultElemento);		
			
			
		}
		
		
		String codErrorRemesa = datosRemesaRespuestaCenso.getCodError();
		// The reply's code is recorded on the remesa whatever happened to each element.
		remesa.setCodError(codErrorRemesa);
		logger.info("Resultado de la remesa de censo "+datosRemesaRespuestaCenso.getCodError() +" - "+Errores.getMensajeError(datosRemesaRespuestaCenso.getCodError()));
		
		
		return (finalizado)?codErrorRemesa:"true";
    }
    
    /**
     * Builds an update request that resumes after the last subscription stored by the most
     * recently sent census remesa. The header carries this remesa's key, the block count from the
     * Bloques property and the OK code. The single Suscripcion is filled from that subscription,
     * its user and its procedure. Returns null when there is no earlier census remesa or its data
     * cannot be loaded, which makes solicitarCenso send a full request instead.
     */
    private String generarActualizacionCenso(RemesaEntityLocal remesa) throws SNException{
		String bloques = gestorPropiedades.leerPropiedad("Bloques");
    	logger.debug("Generando actualizacion de censo con "+bloques + " bloques.");
    	
    	StringBuffer contenidoFirma = new StringBuffer();
    	    	
    	RemesaCenso datosRemesaCenso = new RemesaCenso();
    	
    	datosRemesaCenso.setCodEmisor(remesa.getCodEmisor());
    	
    	datosRemesaCenso.setTipoCorrespondencia("CENSO");
    	datosRemesaCenso.setCodRemesa((Long)remesa.getPrimaryKey());
    	datosRemesaCenso.setCodError(remesa.getCodError());
    	datosRemesaCenso.setBloques(bloques);
    	datosRemesaCenso.setCodError(Errores.COD_ERROR_OK);
		
		// Header part of the signed text; the subscription's fields are appended to the same
		// buffer further down, in the census reply order.
		contenidoFirma.append(datosRemesaCenso.getCodEmisor());
		contenidoFirma.append(datosRemesaCenso.getTipoCorrespondencia());
		contenidoFirma.append(datosRemesaCenso.getCodRemesa());
		contenidoFirma.append(datosRemesaCenso.getBloques());
		contenidoFirma.append(datosRemesaCenso.getCodError());
    	
		
    	Suscripcion datosSuscripcion = new Suscripcion();
    	
		RemesaEntityLocalHome remesaHome = (RemesaEntityLocalHome)serviceLocator.getLocalHome(remesaJNDIName);
		logger.debug("Tengo el home de remesas ");
		Collection<Object> ultimasRemesas = null;
    	try{
    		ultimasRemesas = remesaHome.findRemesasCenso();
    	}catch(FinderException e){
    		// A FinderException is treated the same as having no earlier census remesas.
    		logger.error("No hay remesas de censo anteriores",e);
    	}
    	logger.debug("Tengo las remesas ");
    	if((ultimasRemesas == null)||(ultimasRemesas.size()==0)){
    		logger.warn("No hay ultimas remesas, no se puede generar la actualizacion");
    		return null;
    	}
		logger.debug("Si hay ultimas remesas ");
		Iterator<Object> it = ultimasRemesas.iterator();
		RemesaEntityLocal ultRemesa = (RemesaEntityLocal)it.next();
		Date ultDate = ultRemesa.getFechaEnvio();
		SuscripcionEntityLocal ultSuscripcion = ultRemesa.getUltSuscripcion();
		logger.debug("Tengo los datos de la primera ");
		// Keeps the remesa with the latest send date. A remesa without a date makes after throw
		// NullPointerException and is skipped.
		while (it.hasNext()) {
			RemesaEntityLocal elem = (RemesaEntityLocal) it.next();
			Date fecha = elem.getFechaEnvio();
			try{						
				if(fecha.after(ultDate)){
					ultDate = fecha;
					ultRemesa = elem;
					ultSuscripcion = elem.getUltSuscripcion();
				}
			}catch (NullPointerException e) {
				logger.error(e);
			}
		}
		
		try {
			ProcedimientoEntityLocal procedimiento = getProcedimiento(ultSuscripcion.getCodProcedimiento());
			UsuarioEntityLocal usuario = getUsuario(ultSuscripcion.getIdUsuario());
			datosSuscripcion.setDEU(usuario.getDeu());
			datosSuscripcion.setTipoPersona(usuario.getTipoPersona());
			datosSuscripcion.setNif(usuario.getNifCif());
			datosSuscripcion.setNombreRS(usuario.getNombre());
			datosSuscripcion.setPrestador(usuario.getCodPrestador());
			datosSuscripcion.setEstado(ultSuscripcion.getEstado());
			datosSuscripcion.setCodProcedimiento(procedimiento.getCodProcedimiento());
			
			datosSuscripcion.setTipoProcedimiento(procedimiento.getTipoProcedimiento());
			// The state date goes out as a yyyy-MM-dd date and an HH.mm.ss time, the same layout
			// calculaFecha parses when the reply comes back.
			String fecha = patronFecha.format(ultSuscripcion.getFechaEstado());
			String hora = patronHora.format(ultSuscripcion.getFechaEstado());
			datosSuscripcion.setFecha(fecha);
			datosSuscripcion.setHora(hora);
			datosSuscripcion.setCodError(ultSuscripcion.getCodError());

			contenidoFirma.append(usuario.getDeu());
			contenidoFirma.append(usuario.getTipoPersona());
			contenidoFirma.append(usuario.getNifCif());
			contenidoFirma.append(usuario.getNombre());
			contenidoFirma.append(usuario.getCodPrestador());
			contenidoFirma.append(ultSuscripcion.getEstado());
			contenidoFirma.append(procedimiento.getCodProcedimiento());
			contenidoFirma.append(procedimiento.getTipoProcedimiento());
			contenidoFirma.append(fecha);
			contenidoFirma.append(hora);
			contenidoFirma.append(ultSuscripcion.getCodError());		
		} catch (EJBException e) {
			logger.error("No se encuentran los datos de la ultima remesa, no se puede generar la actualizacion",e);
			return null;
		} catch (FinderException e) {
			logger.error("No se encuentran los datos de la ultima remesa, no se puede generar la actualizacion",e);
			return null;
		}
		
		ArrayList <Contenido> contenido = new ArrayList<Contenido>();
		contenido.add(datosSuscripcion);
		
		datosRemesaCenso.setContenidos(contenido);
		
		logger.debug("Contenido a firmar "+contenidoFirma);
		String firmaEmisor = firmar(contenidoFirma.toString());
		datosRemesaCenso.setFirma(firmaEmisor);
                
		return generarXML(REMESA_ACTUALIZACION_CENSO,datosRemesaCenso);
    }
	
	/**
	 * Returns an EstadoNotificacion whose code is OK unless the lookup fails. The date reported
	 * depends on the state: creation for created or not sent because unsubscribed, admission for
	 * sent, availability for made available, receipt for accepted, rejected or expired, annulment
	 * for annulled, and the current time for any other state. Only the three receipt states also
	 * carry the stored receipt signature.
	 */
	public EstadoNotificacion consultaEstadoNotificacion(Long ncc)
	{
		logger.debug("consultaEstadoNotificacion  "+ncc);
		
		EstadoNotificacion estadoNotificacion = new EstadoNotificacion();
		estadoNotificacion.setNcc(ncc.toString());
		estadoNotificacion.setCodError(Errores.COD_ERROR_OK);
		try {
			NotificacionEntityLocal notificacion = getNotificacion(ncc);
			
			String estado = notificacion.getEstado();
			
			estadoNotificacion.setEstado(estado);
			estadoNotificacion.setMotivoRechazo(notificacion.getMotivo());
			
			Date fecha = new Date();
			
			if(estado.equals(Estados.ESTADO_NOTIFICACION_CREADA) || (estado.equals(Estados.ESTADO_NOTIFICACION_NO_ENVIADA_USUARIO_NO_SUSCRITO)) ){
				fecha = notificacion.getFechaCreacion();
			}else if(estado.equals(Estados.ESTADO_NOTIFICACION_ENVIADA)){
				fecha = notificacion.getFechaAdmision();
			}else if(estado.equals(Estados.ESTADO_NOTIFICACION_PUESTA_A_DISPOSICION)){
				fecha = notificacion.getFechaPuestaDisposicion();
			}else if(estado.equals(Estados.ESTADO_NOTIFICACION_ACEPTADA) || (estado.equals(Estados.ESTADO_NOTIFICACION_RECHAZADA)) || (estado.equals(Estados.ESTADO_NOTIFICACION_EXPIRADA)) ){
				fecha = notificacion.getFechaRecibido();
				estadoNotificacion.setAcuseRecibo(notificacion.getAcuseRecibo());
			}else if(estado.equals(Estados.ESTADO_NOTIFICACION_ANULADA)){
				fecha = notificacion.getFechaAnulacion();
			}
			
			estadoNotificacion.setFechaEstado(fecha);
			
		} catch (FinderException e) {
			
				// A missing notification and an EJBException are both reported as not existing; an
				// SNException from the lookup is reported as a query error.
				logger.error(e, e);
				estadoNotificacion.setCodError(Long.toString(Errores.COD_ERROR_NOTIFICACION_NO_EXISTE));
					
		} catch(EJBException e1){
			logger.error(e1, e1);						
			estadoNotificacion.setCodError(Long.toString(Errores.COD_ERROR_NOTIFICACION_NO_EXISTE));
		}
		catch(SNException e2){
			logger.error(e2, e2);						
			estadoNotificacion.setCodError(Long.toString(Errores.COD_ERROR_CONSULTA));
		}
		return estadoNotificacion;
	}    

	/**
	 * Creates one stored document shared by every recipient, then one notification per user. A
	 * setup failure before the loop puts the same error code in every slot. Otherwise each slot
	 * holds OK: followed by the new key, or that user's error code, in the same order as
	 * idUsuario. Every notification starts in the created state with OK code and, when the
	 * correspondence type requires encryption, the same key bytes. If none was created, the shared
	 * document is removed.
	 */
	public String[] crearNotificacionMultidestinatarioSimple(
			String codSistemaEmisor,
			String[] idUsuario,
			String codProcedimiento,
			String notificacion,
			String numExpediente,
			String numRegistro,
			String fechaRegistro,
			String asunto,
			String cuerpo,
			String nombreArchivo,
			String tipoCorrespondencia)
	{
		// One result per user, index-aligned with idUsuario.
		String[] resultado = new String[idUsuario.length];
		TipoCorrespondenciaEntityLocal tipoCorrespondenciaEnt = null;
		SecretKey des3Key = null;
		NotificacionEntityLocalHome notificacionHome = null;
		
		
		logger.debug("Código del sistema emisor: "+codSistemaEmisor);
		String usuarios = "";
		for (int i = 1; i < idUsuario.length; i++){
			usuarios = idUsuario[i] + "; ";
		}
		logger.debug("Ids de todos los usuarios: "+usuarios);
		logger.debug("Código de procedimientos: "+codProcedimiento);
		logger.debug("Notificación: "+notificacion.length());
		logger.debug("Número de expediente (no obligatorio): "+numExpediente);
		logger.debug("Número de registro (no obligatorio): "+numRegistro);
		logger.debug("Fecha de registro (no obligatorio): "+fechaRegistro);
		logger.debug("Asunto (100 max): ."+asunto+".");
		logger.debug("Cuerpo (200 max): ."+cuerpo+".");
		logger.debug("Nombre del archivo: "+nombreArchivo);
		logger.debug("Tipo de correspondencia: "+tipoCorrespondencia);
		
		DocNotificacionEntityLocal docNotificacion;

		try{
			
			// The emitter is checked only when given and not blank, and any exception from that
			// lookup counts as not registered.
			if( (codSistemaEmisor != null) && 
					(!codSistemaEmisor.trim().equals(""))
				){
					try {
						getSistemaEmisor(codSistemaEmisor);
					}catch(Exception ex){
						logger.error("ERROR: ESN9011 No se puede crear notificaciones por que el sistema emisor no esta registrado "+codSistemaEmisor,ex);
						throw new SNException("ERROR: ESN9011");
					}
				}

			
			notificacionHome = (NotificacionEntityLocalHome)serviceLocator.getLocalHome(notificacionJNDIName);
			
			boolean encriptar = false;
			try{
				// The correspondence type decides whether the document is encrypted; an unknown
				// type gives ESN9012 for every user.
				tipoCorrespondenciaEnt = getTipoCorrespondencia(tipoCorrespondencia);
				encriptar = tipoCorrespondenciaEnt.getEncriptar();				
			}catch(FinderException e){
				logger.error("ERROR: ESN9012, error recuperando el tipoCorrespondencia "+tipoCorrespondencia+". ",e);
				throw new SNException("ERROR: ESN9012");
			}catch(EJBException e){
				logger.error("ERROR: ESN9012, error recuperando el tipoCorrespondencia "+tipoCorrespondencia+". ",e);
				throw new SNException("ERROR: ESN9012");
			}
				
			if(encriptar){
				// One key is generated for the whole call, so all recipients share it.
				des3Key = servicioCifrado.generarClaveEncriptacion();							
			}
			
			docNotificacion = crearDocNotificacion (
					notificacion,
					numExpediente,
					numRegistro,
					fechaRegistro,
					asunto,
					cuerpo,
					nombreArchivo,
					encriptar,
					des3Key
				);
			
		}catch(SNException e){
			logger.error("Error al crear la notificacion "+e.getMessage(),e);
			Arrays.fill(resultado,e.getMessage());
			return resultado;
		} catch (NoSuchAlgorithmException e) {
			logger.error("Error al crear la notificacion, no se puede encriptar "+e.getMessage(),e);
			Arrays.fill(resultado,"ERROR: ESN9014");
			return resultado;
		}
		
		int creadas = 0;
		
		logger.debug("Creando notificaciones para "+ idUsuario.length+"usuarios");
		
		for(int i = 0; i < idUsuario.length; i++){
			try{
				SuscripcionEntityLocal suscripcion = null;
					try{
						// A user without a subscription to the procedure gets ESN9015 in its slot,
						// and the remaining users are still processed.
						suscripcion = getSuscripcion(idUsuario[i],codProcedimiento);
					}catch(FinderException e1){
						logger.error("ERROR: ESN9015."+ 
								" No se ha podido crear la notificacion para el usuario "+idUsuario+" y procedimiento "+codProcedimiento+" por no existir la suscripcion",
								e1
							);						
						throw new SNException("ERROR: ESN9015");
					} catch(EJBException e1){
						logger.error("ERROR: ESN9015."+ 
								" No se ha podido crear la notificacion para el usuario "+idUsuario+" y procedimiento "+codProcedimiento+" por no existir la suscripcion",
								e1
							);						
						throw new SNException("ERROR: ESN9015");
					}
				
				
				
				logger.debug("Voy a crear el registro de notificacion...");
				
				// Every notification created here points to the same document entity created
				// above.
				NotificacionEntityLocal notif = notificacionHome.create(docNotificacion, suscripcion, tipoCorrespondencia);
				
				notif.setSistemaEmisor(codSistemaEmisor);
				notif.setFechaCreacion(new Date());
				notif.setEstado(Estados.ESTADO_NOTIFICACION_CREADA);
				notif.setCodError(Errores.COD_ERROR_OK);
				
				// The encoded key is stored on each notification; enviarClaveSimetrica later
				// encrypts it for the requesting user.
				if (des3Key != null)
					notif.setClaveEncriptacion(des3Key.getEncoded());
				
				Long ncc = (Long)notif.getPrimaryKey();
				
				logger.debug("Se ha creado el registro para NotificacionEntity con la clave: "+ncc.toString());
				resultado[i] = "OK: "+ncc.toString();
				creadas++;
			}catch(CreateException exc){
				logger.error("No se ha podido crear la notificacion para el usuario "+idUsuario[i]+" y procedimiento "+codProcedimiento, exc);
				resultado[i] = "ERROR: ESN2000";
			}catch(EJBException exc){
				logger.error("No se ha podido crear la notificacion para el usuario "+idUsuario[i]+" y procedimiento "+codProcedimiento, exc);
				resultado[i] = "ERROR: ESN2000";
			}catch(SNException e){
				logger.error("No se ha podido crear la notificacion para el usuario "+idUsuario[i]+" y procedimiento "+codProcedimiento+" "+e.getMessage(),e);
				resultado[i] = e.getMessage();
			}catch(Exception exc){
				logger.error("No se ha podido crear la notificacion para el usuario "+idUsuario[i]+" y procedimiento "+codProcedimiento, exc);
				resultado[i] = "ERROR: ESN2000";
			}
		}
		
		// Removes the document left without notifications; a failure to remove it is only logged.
		if(creadas==0){
			try {
				docNotificacion.remove();
			} catch (Exception e) {
				logger.error("Error al borrar el documento "+docNotificacion.getPrimaryKey().toString()+" por no tener notificaciones asociadas.",e);
			}
		}
		
		return resultado;
	}

	/**
	 * Same flow as crearNotificacionMultidestinatarioSimple, taking the fields from one request
	 * object. It answers with one ConfirmacionAltaNotificacion per user, carrying the new key on
	 * success or the error code otherwise.
	 */
	public ConfirmacionAltaNotificacion[] crearNotificacionMultidestinatario(AltaNotificacionMultidestinatario altaNotificacionMultidestinatario)
	{
		// Sized from the user array. A request with no users gives an empty result, creates the
		// document and then removes it, since no notification was created.
		ConfirmacionAltaNotificacion[] resultado = new ConfirmacionAltaNotificacion[altaNotificacionMultidestinatario.getIdUsuarios().length];
		String[] usuarios = altaNotificacionMultidestinatario.getIdUsuarios();
		TipoCorrespondenciaEntityLocal tipoCorrespondenciaEnt = null;
		SecretKey des3Key = null;
		NotificacionEntityLocalHome notificacionHome = null;

		String codProcedimiento = altaNotificacionMultidestinatario.getCodProcedimiento();
		String codSistemaEmisor = altaNotificacionMultidestinatario.getCodSistemaEmisor();
		String tipoCorrespondencia = altaNotificacionMultidestinatario.getTipoCorrespondencia();
		
		DocNotificacionEntityLocal docNotificacion;
		

		try{
			
			if( (codSistemaEmisor != null) && 
					(!codSistemaEmisor.trim().equals(""))
				){
					try {
						logger.debug("ANTES getSistemaEmisor "+codSistemaEmisor);
						getSistemaEmisor(codSistemaEmisor);
						logger.debug("DESPUES getSistemaEmisor");
					}catch(Exception ex){
						logger.error("ERROR: ESN9011 No se puede crear notificaciones por que el sistema emisor no esta registrado "+codSistemaEmisor,ex);
						throw new SNException("ERROR: ESN9011");
					}
				}
			logger.debug("ANTES notificacionHome");
			
			notificacionHome = (NotificacionEntityLocalHome)serviceLocator.getLocalHome(notificacionJNDIName);
			
			
			boolean encriptar = false;
			try{
				logger.debug("tipoCorrespondencia 111");
				tipoCorrespondenciaEnt = getTipoCorrespondencia(tipoCorrespondencia);
				logger.debug("tipoCorrespondencia 2222");
				encriptar = tipoCorrespondenciaEnt.getEncriptar();				
				logger.debug("tipoCorrespondencia 333");
			}catch(FinderException e){
				logger.error("ERROR: ESN9012, error recuperando el tipoCorrespondencia "+tipoCorrespondencia+". ",e);
				throw new SNException("ERROR: ESN9012");
			}catch(EJBException e){
				logger.error("ERROR: ESN9012, error recuperando el tipoCorrespondencia "+tipoCorrespondencia+". ",e);
				throw new SNException("ERROR: ESN9012");
			}
				
			// One key per request, shared by every recipient.
			if(encriptar){
				des3Key = servicioCifrado.generarClaveEncriptacion();							
			}
			
			docNotificacion = crearDocNotificacion (
					altaNotificacionMultidestinatario.getNotificacion64(),
					altaNotificacionMultidestinatario.getNumExpediente(),
					altaNotificacionMultidestinatario.getNumRegistro(),
					altaNotificacionMultidestinatario.getFechaRegistro(),
					altaNotificacionMultidestinatario.getAsunto(),
					altaNotificacionMultidestinatario.getCuerpo(),
					altaNotificacionMultidestinatario.getNombreArchivo(),
					encriptar,
					des3Key
				);
			
		}catch(SNException e){
			logger.error("Error al crear la notificacion "+e.getMessage(),e);
			for(int i=0; i<usuarios.length; i++){
				resultado[i] = new ConfirmacionAltaNotificacion(usuarios[i], e.getMessage());
			}
			return resultado;
		} catch (NoSuchAlgorithmException e) {
			logger.error("ERROR: ESN9014: error al crear la notificacion, no se puede encriptar "+e.getMessage(),e);
			for(int i=0; i<usuarios.length; i++){
				resultado[i] = new ConfirmacionAltaNotificacion(usuarios[i], "ERROR: ESN9014");
			}
			return resultado;
		}
		int creadas = 0;
		
		logger.debug("Creando notificaciones para "+ usuarios.length+" usuarios");
		
		for(int i = 0; i < usuarios.length; i++){
			try{
				SuscripcionEntityLocal suscripcion = null;
					try{
						suscripcion = getSuscripcion(usuarios[i],codProcedimiento);
					}catch(FinderException e1){
						logger.error("ERROR: ESN9015."+ 
								" No se ha podido crear la notificacion para el usuario "+usuarios[i]+" y procedimiento "+codProcedimiento+" por no existir la suscripcion",
								e1
							);						
						throw new SNException("ERROR: ESN9015");
					} catch(EJBException e1){
						logger.error("ERROR: ESN9015."+ 
								" No se ha podido crear la notificacion para el usuario "+usuarios[i]+" y procedimiento "+codProcedimiento+" por no existir la suscripcion"+e1
							);						
						throw new SNException("ERROR: ESN9015");
					}
				
				
				
				logger.debug("Voy a crear el registro de notificacion...");
				
				NotificacionEntityLocal notif = notificacionHome.create(docNotificacion, suscripcion, tipoCorrespondencia);
				
				notif.setSistemaEmisor(codSistemaEmisor);
				notif.setFechaCreacion(new Date());
				notif.setEstado(Estados.ESTADO_NOTIFICACION_CREADA);
				notif.setCodError(Errores.COD_ERROR_OK);
				
				if (des3Key != null)
					notif.setClaveEncriptacion(des3Key.getEncoded());
				
				Long ncc = (Long)notif.getPrimaryKey();
				
				logger.debug("Se ha creado el registro para NotificacionEntity con la clave: "+ncc.toString());
				// The confirmation carries the numeric key rather than the OK: text returned by
				// the simple variant.
				resultado[i] = new ConfirmacionAltaNotificacion(usuarios[i], ncc);
				creadas++;
			}catch(CreateException exc){
				logger.error("ERROR: ESN2000: no se ha podido crear la notificacion para el usuario "+usuarios[i]+" y procedimiento "+codProcedimiento, exc);
				resultado[i] = new ConfirmacionAltaNotificacion(usuarios[i], "ERROR: ESN2000");
			}catch(EJBException exc){
				logger.error("ERROR: ESN2000: no se ha podido crear la notificacion para el usuario "+usuarios[i]+" y procedimiento "+codProcedimiento, exc);
				resultado[i] = new ConfirmacionAltaNotificacion(usuarios[i], "ERROR: ESN2000");
			}catch(SNException e){
				logger.error(e.getMessage()+": no se ha podido crear la notificacion para el usuario "+usuarios[i]+" y procedimiento "+codProcedimiento,e);
				resultado[i] = new ConfirmacionAltaNotificacion(usuarios[i], e.getMessage());				
			}catch(Exception exc){
				logger.error("No se ha podido crear la notificacion para el usuario "+usuarios[i]+" y procedimiento "+codProcedimiento, exc);
				resultado[i] = new ConfirmacionAltaNotificacion(usuarios[i], "ERROR: ESN2000");
			}
		}
		
		if(creadas==0){
			try {
				docNotificacion.remove();
			} catch (Exception e) {
				logger.error("Error al borrar el documento "
						+ docNotificacion.getPrimaryKey().toString()
						+ " por no tener notificaciones asociadas." + e);
			}
		}
		logger.debug("Devolviendo el array de confirmaciones con "+resultado.length+" confirmaciones");
		return resultado;
	}

	/**
	 * Single-user form of the simple creation: the user is wrapped in a one-element array and that
	 * user's slot is returned, either OK: with the key or an error code.
	 */
	public String crearNotificacionSimple(
			String codSistemaEmisor,
			String idUsuario,
			String codProcedimiento,
			String notificacion,
			String numExpediente,
			String numRegistro,
			String fechaRegistro,
			String asunto,
			String cuerpo,
			String nombreArchivo,
			String tipoCorrespondencia)
	{
		logger.debug("Código del sistema emisor: "+codSistemaEmisor);
		logger.debug("Ids de todos los usuarios: "+idUsuario);
		logger.debug("Código de procedimientos: "+codProcedimiento);
		logger.debug("Notificación: "+notificacion.length());
		logger.debug("Número de expediente (no obligatorio): "+numExpediente);
		logger.debug("Número de registro (no obligatorio): "+numRegistro);
		logger.debug("Fecha de registro (no obligatorio): "+fechaRegistro);
		logger.debug("Asunto (100 max): ."+asunto+".");
		logger.debug("Cuerpo (200 max): ."+cuerpo+".");
		logger.debug("Nombre del archivo: "+nombreArchivo);
		logger.debug("Tipo de correspondencia: "+tipoCorrespondencia);
		
		String[] usuario = {idUsuario};
		
		String[] resultado = crearNotificacionMultidestinatarioSimple(
				codSistemaEmisor,
				usuario,
				codProcedimiento,
				notificacion,
				numExpediente,
				numRegistro,
				fechaRegistro,
				asunto,
				cuerpo,
				nombreArchivo,
				tipoCorrespondencia);
		
		return resultado[0];
	}
	

	/**
	 * Copies every field into a multi-recipient request with one user and returns the only
	 * confirmation produced.
	 */
	public ConfirmacionAltaNotificacion crearNotificacion(AltaNotificacion altaNotificacion)
	{
		String[] usuario = {altaNotificacion.getIdUsuario()};
		
		logger.debug("asunto: "+altaNotificacion.getAsunto()+
				"; codigo procedimiento: "+altaNotificacion.getCodProcedimiento()+
				"; clase: "+altaNotificacion.getClass()+
				"; código sistema emisor: "+altaNotificacion.getCodSistemaEmisor()+
				"; cuerpo: "+altaNotificacion.getCuerpo()+
				"; fecha regristro: "+altaNotificacion.getFechaRegistro()+
				"; nombre archivo: "+altaNotificacion.getNombreArchivo()+
				"; número expediente: "+altaNotificacion.getNumExpediente()+
				"; número de registro: "+altaNotificacion.getNumRegistro()+
				"; y tipo de correspondencia: "+altaNotificacion.getTipoCorrespondencia());

		AltaNotificacionMultidestinatario altaNotificacionMultidestinatario = new AltaNotificacionMultidestinatario();
		altaNotificacionMultidestinatario.setAsunto(altaNotificacion.getAsunto());
		altaNotificacionMultidestinatario.setCodProcedimiento(altaNotificacion.getCodProcedimiento());
		altaNotificacionMultidestinatario.setCodSistemaEmisor(altaNotificacion.getCodSistemaEmisor());
		altaNotificacionMultidestinatario.setCuerpo(altaNotificacion.getCuerpo());
		altaNotificacionMultidestinatario.setFechaRegistro(altaNotificacion.getFechaRegistro());
		altaNotificacionMultidestinatario.setIdUsuarios(usuario);
		altaNotificacionMultidestinatario.setNombreArchivo(altaNotificacion.getNombreArchivo());
		altaNotificacionMultidestinatario.setNotificacion64(altaNotificacion.getNotificacion64());
		altaNotificacionMultidestinatario.setNumExpediente(altaNotificacion.getNumExpediente());
		altaNotificacionMultidestinatario.setNumRegistro(altaNotificacion.getNumRegistro());
		altaNotificacionMultidestinatario.setTipoCorrespondencia(altaNotificacion.getTipoCorrespondencia());
		
		ConfirmacionAltaNotificacion[] resultado = crearNotificacionMultidestinatario(altaNotificacionMultidestinatario);
		return resultado[0];
	}
	/**
	 * Requests are created one after another and the results keep the input order; a request that
	 * ends with error codes does not stop the next one.
	 */
	public ConfirmacionAltaNotificacion[] crearNotificaciones(AltaNotificacion[] altaNotificacion)
	{
		ConfirmacionAltaNotificacion[] resultado = new ConfirmacionAltaNotificacion[altaNotificacion.length];
		for(int i=0;i<altaNotificacion.length;i++){
			resultado[i] = crearNotificacion(altaNotificacion[i]);
		}
		return resultado;
	}
	
	/**
	 * One confirmation array per multi-recipient request, in input order.
	 */
	public ConfirmacionAltaNotificacion[][] crearNotificacionesMultidestinatario(AltaNotificacionMultidestinatario[] altaNotificacionMultidestinatarios)
	{
		ConfirmacionAltaNotificacion[][] resultado = new ConfirmacionAltaNotificacion[altaNotificacionMultidestinatarios.length][];
		for(int i=0;i<altaNotificacionMultidestinatarios.length;i++){
			resultado[i] = crearNotificacionMultidestinatario(altaNotificacionMultidestinatarios[i]);
		}
		return resultado;
	}

    
    

    /**
     * Validates the document fields, decodes the Base64 content, encrypts it when asked and
     * creates the document entity. Limits: content up to 0.9 times the configured message length
     * (ESN9016), file number 20 characters (ESN9017), registry number 8 (ESN9018), subject 1 to
     * 100 and not blank (ESN9019, ESN9024), body 200 (ESN9020), file name 12 (ESN9021). Blank
     * optional fields are stored as null, null optional fields pass, and lengths are measured
     * before trimming.
     */
    private DocNotificacionEntityLocal crearDocNotificacion (
			String notificacion,
			String numExpediente,
			String numRegistro,
			String fechaRegistro,
			String asunto,
			String cuerpo,
			String nombreArchivo,
			boolean encriptar,
			SecretKey des3Key
		) throws SNException{
				
		try{
			// Example: a configured length of 524288 gives a limit of 471859.2, so content of
			// 471859 characters passes and 471860 fails. A non-numeric property skips the check,
			// while a missing property or null content gives ESN9023.
			double longMaximaNotificacion = 0.9 * Integer.parseInt(gestorPropiedades.leerPropiedad("longitud_maxima_mensajes"));
			if(notificacion.length() > longMaximaNotificacion){
				throw new SNException("ERROR: ESN9016");
			}
		}catch (NumberFormatException e) {
			logger.error(e);
		}catch(NullPointerException e) {
			logger.error(e);
			throw new SNException("ERROR: ESN9023");
		}
		
		try{
			if(numExpediente.length() > 20){
				throw new SNException("ERROR: ESN9017");
			}
			if(numExpediente.trim().equals("")){
				numExpediente = null;
			}
		}catch(NullPointerException e) {
			logger.error(e);					
		}
		
		try{
			if(numRegistro.length() > 8){
				throw new SNException("ERROR: ESN9018");
			}
			if(numRegistro.trim().equals("")){
				numRegistro = null;
			}
		}catch(NullPointerException e) {
			logger.error(e);					
		}
		
		Date dFechaRegistro = null;
		try {
			// An absent or blank date stays null; otherwise it must parse as yyyy-MM-dd, or
			// ESN6001 is raised.
			if (fechaRegistro != null && !fechaRegistro.trim().equals(""))
				dFechaRegistro = patronFecha.parse(fechaRegistro);
		} catch (ParseException e) {
			logger.error(e);
			throw new SNException("ERROR: ESN6001");
		}catch (NullPointerException e) {
			logger.error(e);
		}

		
		try{
			if(asunto.length() > 100){
				throw new SNException("ERROR: ESN9019");
			}else if(asunto.trim().equals("")){
				throw new SNException("ERROR: ESN9024");
			}
		}catch(NullPointerException e) {
			logger.error(e);
			throw new SNException("ERROR: ESN9024");
		}
		
		try{
			if(cuerpo.length() > 200){
				throw new SNException("ERROR: ESN9020");
			}else if(cuerpo.trim().equals("")){
				cuerpo = null;
			}
		}catch(NullPointerException e) {
			logger.error(e);					
		}
		
		try{
			if(nombreArchivo.length() > 12){
				throw new SNException("ERROR: ESN9021");
			}else if(nombreArchivo.trim().equals("")){
				nombreArchivo = null;					
			}
		}catch(NullPointerException e) {
			logger.error(e);					
		}

		// The content arrives as Base64 text. The decoded bytes, encrypted or not, are what the
		// entity stores.
		byte[] encData = Base64.decodeBase64(notificacion.getBytes());
		
    	if(encriptar){
    		try {
				// Encrypts with the key created by the caller; any failure becomes ESN9014.
				encData= servicioCifrado.encriptar(des3Key, encData);
			}catch(Exception e) {
				logger.error("ERROR: ESN9014 Error al encriptar la notificacion "+e);
				throw new SNException("ERROR: ESN9014");
			} 
		}
    
		
	    try {
			
			DocNotificacionEntityLocalHome docNotificacionHome =
				(DocNotificacionEntityLocalHome)serviceLocator.getLocalHome(docNotificacionJNDIName);
			DocNotificacionEntityLocal docNotificacion = docNotificacionHome.create(encData,asunto);
	
			logger.debug("Doc notificacion creada con asunto "+asunto);
			
			docNotificacion.setCuerpo(cuerpo);
			logger.debug("Doc notificacion asignado cuerpo");
			docNotificacion.setFechaRegistro(dFechaRegistro);
			docNotificacion.setNumExpediente(numExpediente);
			docNotificacion.setNumRegistro(numRegistro);
			docNotificacion.setNombreArchivo(nombreArchivo);
						
			Long codNotificacion = (Long)docNotificacion.getPrimaryKey();
			logger.debug("Se ha creado el registro para DocNotificacionEntity con la clave: " + codNotificacion.toString());
			
			return docNotificacion;
			
		}catch(CreateException exc){
			logger.error("No se ha podido crear la notificacion "+exc);
			throw new SNException("ERROR: ESN2000");
		}catch(EJBException exc){
			logger.error("No se ha podido crear la notificacion "+exc);
			throw new SNException("ERROR: ESN2000");
		}    	
	}
    
    /**
     * Packs every notification still in the created state into signed batches, one series per
     * correspondence type. Notifications whose subscription is not active with OK code are marked
     * not sent, their emitter is told, and they are left out. The others are added in finder order
     * until the next document would push the summed Base64 length past 0.9 times the configured
     * size; the batch is then closed and a new remesa entity started. Returns the XML of every
     * batch that could be built.
     */
    private ArrayList<String> generarRemesaNotificaciones() throws SNException{
    	
    	ArrayList<String> remesas = new ArrayList<String>();
    	
    	NotificacionEntityLocalHome notificacionHome = 
    		(NotificacionEntityLocalHome)serviceLocator.getLocalHome(notificacionJNDIName);
    	TipoCorrespondenciaEntityLocalHome tiposHome = 
    		(TipoCorrespondenciaEntityLocalHome)serviceLocator.getLocalHome(tipoCorrespondenciaJNDIName);
    	RemesaEntityLocalHome remesaHome = 
    		(RemesaEntityLocalHome)serviceLocator.getLocalHome(remesaJNDIName);
    	
    	Collection<Object> tipos;
    	int tamRemesa;
    	try {
    		tipos = tiposHome.findAll();
    		// Default size of 524288 characters, kept when the property cannot be read as a
    		// number.
    		tamRemesa = 524288;
    	} catch (FinderException e) {
    		logger.error("ERROR: ESN9012 Error al recuperar los tipos de notificaciones: "+e);
    		throw new SNException("ERROR: ESN9012");
    	}
    	
    	try{
    		tamRemesa = Integer.parseInt(gestorPropiedades.leerPropiedad("longitud_maxima_mensajes"));
    	}catch(Exception e){
    		logger.error("Se ha producido un error al leer el tamaño maximo de la remesa: "+e);
    		logger.warn("Se tomaran 512Kb como tamaño maximo");
    	}
    	
    	// Example: 524288 gives a budget of 471859.2 characters of Base64 documents per batch.
    	double maxTamContenidos = tamRemesa * 0.9;
    	
    	Iterator<Object> tiposIt = tipos.iterator();
    	while (tiposIt.hasNext()) {
    		TipoCorrespondenciaEntityLocal tipoEntity = (TipoCorrespondenciaEntityLocal)tiposIt.next();
    		String tipoAplicacion = tipoEntity.getTipoCorrespondencia();
    		
    		Collection<Object> nots = new ArrayList<Object>();
    		logger.debug("Recuperando notificaciones "+tipoAplicacion);
    		try{
    			nots = notificacionHome.findByEstadoAndTipoCorrespondencia(Estados.ESTADO_NOTIFICACION_CREADA,tipoAplicacion);
    		}catch(FinderException e){
    			logger.error("No hay notificaciones de tipo "+tipoAplicacion+" ."+e);
    		}
    		
    		// A type with no waiting notifications, including one whose finder threw, creates no
    		// remesa.
    		if(nots.size()==0){
    			logger.debug("No hay notificaciones");
    			continue;
    		}
    		
    		try {
    			logger.debug("Tratando "+nots.size()+" notificaciones de tipo "+tipoAplicacion);
    			
    			int tam = 0;
    			
    			// The first remesa of each type is created before any notification is checked, so
    			// it may end up empty and be removed below.
    			RemesaEntityLocal remesaEntity = remesaHome.create(codEmisor,tipoAplicacion,Estados.TIPO_REMESA_NOTIFICACIONES);
    			remesaEntity.setFechaEnvio(new Date());
    			logger.debug("Codigo Remesa creado: " + remesaEntity.getPrimaryKey().toString());
    			
    			StringBuffer contenidoFirma = new StringBuffer();
    			ArrayList <Contenido> contenidos = new ArrayList<Contenido>();
    			
    			Iterator<Object> it = nots.iterator();
    			while(it.hasNext()){
    				NotificacionEntityLocal notificacion = (NotificacionEntityLocal)it.next();
    				try{
    					logger.debug("Recuperada la notificacion con clave: "+notificacion.getPrimaryKey().toString());
    					
    					String estadoSuscripcion = notificacion.getSuscripcion().getEstado();
    					String errorSuscripcion = notificacion.getSuscripcion().getCodError();
    					
    					if(estadoSuscripcion.equals(Estados.ESTADO_SUSCRIPCION_ACTIVA) && errorSuscripcion.equals(Errores.COD_ERROR_OK)){
    						Notificacion datosNotificacion = (Notificacion)generarDatos(notificacion,REMESA_ENVIO_NOTIFICACIONES);
    						
    						// A single document above the budget can never fit, so it is rejected
    						// with ESN9016 and its notification keeps its state.
    						if(datosNotificacion.getDocumento().length() > maxTamContenidos){
    							throw new SNException("ERROR: ESN9016");
    						}
    						
    						// the current remesa is full: it is closed and a new one is started
    						if(tam + datosNotificacion.getDocumento().length() > maxTamContenidos){
    							// Example: with a budget of 100 and documents of 60, 30 and 20,
    							// the first two total 90. Adding 20 would exceed 100, so batch one
    							// is closed with two notifications and the third starts batch two.
    							try{
    								String remesaXML = generarXMLRemesaCorrespondencia(
    										REMESA_ENVIO_NOTIFICACIONES,
    										contenidos,
    										tipoAplicacion,
    										(Long)remesaEntity.getPrimaryKey(),
    										contenidoFirma);
    								remesas.add(remesaXML);
    							}catch(SNException e){
    								logger.error("Error al generar la remesa de notificaciones de "+tipoAplicacion+" "+e.getMessage()+" ."+e);
    								// A batch that cannot be marshalled is not sent, and its
    								// remesa is marked with the XML generation code while its
    								// notifications stay linked to it.
    								remesaEntity.setCodError(Long.toString(Errores.COD_ERROR_GENERACION_XML));
    								logger.error("ERROR ESN9025 remesa "+remesaEntity.getPrimaryKey());
    							}
    							
    							remesaEntity = remesaHome.create(codEmisor,tipoAplicacion,Estados.TIPO_REMESA_NOTIFICACIONES);
    							logger.debug("Codigo Remesa creado: " + remesaEntity.getPrimaryKey().toString());
    							// The counters restart for the new batch, and the notification
    							// being handled is added to it right after.
    							tam = 0;
    							contenidoFirma = new StringBuffer();
    							contenidos = new ArrayList<Contenido>();
    						}
    						
    						contenidos.add(datosNotificacion);
    						tam += datosNotificacion.getDocumento().length();
    						
    						// Per-notification signed text, in this order, with null optional
    						// fields as empty text; generarXMLRemesaCorrespondencia later prefixes
    						// sender, type and remesa number.
    						contenidoFirma.append(datosNotificacion.getDEU());
    						contenidoFirma.append(datosNotificacion.getNif());
    						contenidoFirma.append(datosNotificacion.getNombreRS());
    						contenidoFirma.append(datosNotificacion.getNcc());
    						contenidoFirma.append(datosNotificacion.getCodProcedimiento());
    						contenidoFirma.append(datosNotificacion.getTipoProcedimiento());
    						contenidoFirma.append( (datosNotificacion.getNumExpediente()==null)?"":datosNotificacion.getNumExpediente() );
    						contenidoFirma.append( (datosNotificacion.getNumRegistro()==null)?"":datosNotificacion.getNumRegistro() );
    						contenidoFirma.append( (datosNotificacion.getFechaRegistro()==null)?"":datosNotificacion.getFechaRegistro() );
    						contenidoFirma.append(datosNotificacion.getAsunto());
    						contenidoFirma.append( (datosNotificacion.getCuerpo()==null)?"":datosNotificacion.getCuerpo() );
    						contenidoFirma.append( (datosNotificacion.getNombreArchivo()==null)?"":datosNotificacion.getNombreArchivo() );
    						contenidoFirma.append(datosNotificacion.getDocumento());
    						contenidoFirma.append(datosNotificacion.getCodError());
    						
    						// The state is not changed here; it becomes sent only when
    						// procesarRemesaNotificaciones reads an OK admission for this
    						// notification.
    						notificacion.setRemesa(remesaEntity);
    						logger.info("Notificacion "+notificacion.getPrimaryKey().toString()+
    								" añadida a la remesa "+remesaEntity.getPrimaryKey().toString());
    					}else{
    						logger.error("ERROR: ESN9009");
    						notificacion.setCodError(Long.toString(Errores.COD_ERROR_USUARIO_NO_SUSCRITO));
    						// The emitter is told before the state changes. The ESN9009 thrown
    						// next makes the catch below store 9009 as the notification's code.
    						notificarEstadoSistemaEmisor(notificacion,Estados.ESTADO_NOTIFICACION_NO_ENVIADA_USUARIO_NO_SUSCRITO);
    						notificacion.setEstado(Estados.ESTADO_NOTIFICACION_NO_ENVIADA_USUARIO_NO_SUSCRITO);
    						throw new SNException("ERROR: ESN9009");
    					}
    				}catch (SNException exc) {
    					logger.error(exc);
    					// Keeps the four characters after ESN. Example: ERROR: ESN9016 stores
    					// 9016.
    					String codError = exc.getMessage().substring(
    							exc.getMessage().indexOf("ESN") + 3,
    							exc.getMessage().indexOf("ESN") + 7);
    					notificacion.setCodError(codError);
    					logger.error("Error al enviar la notificacion "+exc.getMessage());
    				}catch (Exception e) {
    					// Any other exception is recorded with the internal error code, and the
    					// loop goes on with the next notification.
    					notificacion.setCodError(Long.toString(Errores.COD_ERROR_INTERNO));
    					logger.error("ERROR: ESN9999Error al enviar la notificacion -"+e.getMessage()+" ."+e);
    				}
    			}
    			
    			// Only the first batch of a type can be empty here, when none of its notifications
    			// qualified. A batch started by a split always receives the notification that
    			// caused the split.
    			if(contenidos.size()==0){
    				logger.debug("Borro la remesa "+remesaEntity.getPrimaryKey().toString()+" por no tener notificaciones asociadas.");
    				try{
    					remesaEntity.remove();
    				}catch(Exception e){
    					logger.error(e);
    				}
    			}else{
    				try{
    					String remesaXML = generarXMLRemesaCorrespondencia(
    							REMESA_ENVIO_NOTIFICACIONES,
    							contenidos,
    							tipoAplicacion,
    							(Long)remesaEntity.getPrimaryKey(),
    							contenidoFirma);
    					remesas.add(remesaXML);
    				}catch(SNException e){
    					remesaEntity.setCodError(Long.toString(Errores.COD_ERROR_GENERACION_XML));
    					logger.error("Error al generar la remesa de notificaciones de "+tipoAplicacion+" "+e.getMessage()+"; --"+e);
    					logger.error("ERROR ESN9025 remesa "+remesaEntity.getPrimaryKey()+" ."+e);
    				}
    			}
    		}catch (CreateException e) {
    			// A remesa that cannot be created skips the rest of this type, while batches
    			// already built for it stay in the result.
    			logger.error("ERROR: ESN2000, error al generar remesa de notificaciones del tipo "+tipoAplicacion+" ."+e);
    		}
    	}
    	return remesas;
    }
    
    /**
     * Shared body of both acknowledgement tasks. One request is built per correspondence type;
     * each is saved, sent to the address for its kind, and its reply saved and processed. A
     * failing request is logged and skipped. The returned text counts requests processed without
     * exception against those generated, or is the message of a generation failure.
     */
    private String solicitarAcuses(int tipoRemesa){
    	
    	String resultado = null;
    	
    	try{
    		logger.debug("Solicitando acuses de tipo "+tipoRemesa);
    		
        	ArrayList<String> peticiones = generarRemesaAcuses(tipoRemesa);
        	
        	int enviados = 0;
        	Iterator<String> it = peticiones.iterator();
        	while (it.hasNext()) {
    		    String peticion = it.next();
    			try{
    				guardarArchivoSaliente(tipoRemesa,peticion);
    	        	
    				GestorConexiones gestorConexiones = GestorConexiones.getInstance();
    				
    				String respuesta = "";
    				// tipoRemesa picks the destination property key, so availability requests and
    				// receipt requests go to different addresses.
    				if (tipoRemesa==REMESA_ACUSE_DISPOSICION){
    					respuesta = gestorConexiones.enviarDatosSNTS("SNTS.url_puestaDispo", peticion);
    				}else if(tipoRemesa==REMESA_ACUSE_RECIBO){
    					respuesta = gestorConexiones.enviarDatosSNTS("SNTS.url_acuses", peticion);
    				}
    				
    				guardarArchivoEntrante(tipoRemesa,respuesta);
    	        	
    	        	resultado = procesarRemesaAcuses(tipoRemesa,respuesta);
    	        	enviados++;
    			} catch (SNException e) {
    				logger.error("Error al procesar acuses: "+e.getMessage()+" ."+e);				
    			}
        		
        	}
			return "Se han enviado "+enviados+" remesas de peticion de acuses de "+peticiones.size()+" remesas generadas.";
    	}catch(SNException e){
    		logger.error("Error al solicitar acuses: "+e.getMessage()+" ."+e);
    		return e.getMessage();
    	}
    }

    /**
     * Wraps the contents in a Remesa with this system's sender code and type, completes the signed
     * text and marshals it. The header is inserted at the front of the caller's buffer, which is
     * changed in place. Notification batches get sender, type and remesa number; acknowledgement
     * requests get sender and type only, and their Remesa carries no number. Any other type
     * returns null without signing.
     */
    private String generarXMLRemesaCorrespondencia( 
    		int tipoRemesa,
    		ArrayList<Contenido> contenidos,
    		String tipoAplicacion,
    		Long codRemesa,
    		StringBuffer contenidoFirmaNotificaciones) throws SNException{
    	
        Remesa remesa = new Remesa();
        remesa.setCodEmisor(codEmisor);
        remesa.setTipoCorrespondencia(tipoAplicacion);
        remesa.setContenidos(contenidos);
        if(tipoRemesa==REMESA_ENVIO_NOTIFICACIONES){
            	remesa.setCodRemesa(codRemesa);
            // Example: sender S, type T and remesa 42 put S, T and 42 joined with no separator in
            // front of the notification text.
            contenidoFirmaNotificaciones.insert(0, codEmisor+tipoAplicacion+codRemesa);
        }else if((tipoRemesa==REMESA_ACUSE_DISPOSICION)||(tipoRemesa==REMESA_ACUSE_RECIBO)){
            contenidoFirmaNotificaciones.insert(0, codEmisor+tipoAplicacion);
        }else{
        	logger.warn("ERROR tipoRemesa no valido");
        	return null;
        }

		
		String firma = firmar(contenidoFirmaNotificaciones.toString());
        
		remesa.setFirma(firma);
		
        String remesaXML = generarXML(tipoRemesa, remesa);
        logger.debug("Remesa generada ");
        
        return remesaXML;
    }
 
    /**
     * Applies an admission reply. With SNTS verification on, the header and each element's fields,
     * nulls as empty text, must verify against the SNTS certificate with result OK. The remesa
     * named in the reply must exist (ESN9013). Each element's code is copied to its notification,
     * OK moves it to sent, and the admission date comes from the element's date and time whatever
     * the code. A failing element aborts the rest with ESN9010 or ESN6001, after earlier elements
     * were already updated.
     */
    private String procesarRemesaNotificaciones(String contenidoRespuesta) throws SNException{
    	
    	Remesa datosRemesa = procesarXML(REMESA_ENVIO_NOTIFICACIONES,contenidoRespuesta);
    	
    	logger.debug("Objeto remesa mapeado "+datosRemesa.getCodRemesa());
    	
		ArrayList<Object> contenido = datosRemesa.getContenidos();
    	    	      
	    boolean verificarFirmasSNTS = new Boolean(gestorPropiedades.leerPropiedad("SNTS.verificar_Firma")).booleanValue();
	    if(verificarFirmasSNTS){
	    	StringBuffer contenidoFirma = new StringBuffer();
			contenidoFirma.append(datosRemesa.getCodEmisor());
			contenidoFirma.append(datosRemesa.getTipoCorrespondencia());
			contenidoFirma.append(datosRemesa.getCodRemesa());
			contenidoFirma.append(datosRemesa.getCodError());
			
			Iterator<Object> contenidoIt = contenido.iterator();
			while (contenidoIt.hasNext()) {
				AcuseAdmision elemento = (AcuseAdmision)contenidoIt.next();
				contenidoFirma.append( (elemento.getDEU()==null)?"":elemento.getDEU() );
				contenidoFirma.append( (elemento.getNif()==null)?"":elemento.getNif() );
				contenidoFirma.append( (elemento.getNombreRS()==null)?"":elemento.getNombreRS() );
				contenidoFirma.append( (elemento.getNcc()==null)?"":elemento.getNcc().toString() );
				contenidoFirma.append( (elemento.getCodProcedimiento()==null)?"":elemento.getCodProcedimiento() );
				contenidoFirma.append( (elemento.getTipoProcedimiento()==null)?"":elemento.getTipoProcedimiento() );
				contenidoFirma.append( (elemento.getNumExpediente()==null)?"":elemento.getNumExpediente() );
				contenidoFirma.append( (elemento.getFecha()==null)?"":elemento.getFecha() );
				contenidoFirma.append( (elemento.getHora()==null)?"":elemento.getHora() );
				contenidoFirma.append( (elemento.getCodError()==null)?"":elemento.getCodError() );
			}
			
			
			boolean verificado = true;
			String resultadoVerificacion = verificar(datosRemesa.getFirma(),contenidoFirma.toString(),certificadoSNTS);
			verificado = resultadoVerificacion.equals("OK");
			if(!verificado){		
				throw new SNException(resultadoVerificacion);			
			}
		}	    
	    
	    
	    
	    RemesaEntityLocal remesa;
		try{
			remesa = getRemesa(datosRemesa.getCodRemesa());
		}catch(FinderException e){
			logger.error("ERROR: ESN9013, Error al recuperar la remesa "+datosRemesa.getCodRemesa()+" ."+e);
			throw new SNException("ERROR: ESN9013");
		} catch (EJBException e) {
			logger.error("ERROR: ESN9013,Error al recuperar la remesa "+datosRemesa.getCodRemesa()+" ."+e);
			throw new SNException("ERROR: ESN9013");
		}
		
		logger.debug("Actualizo las notificaciones");
		
		Iterator<Object> it = contenido.iterator();
		while(it.hasNext()){
			AcuseAdmision elemento = (AcuseAdmision)it.next();
			try {
				NotificacionEntityLocal notificacion = getNotificacion(elemento.getNcc());
				String error = elemento.getCodError();
				
				notificacion.setCodError(error);
				
				if(error.equals(Errores.COD_ERROR_OK)){
					notificacion.setEstado(Estados.ESTADO_NOTIFICACION_ENVIADA);
				}else{
					logger.error("Se ha producido un error en el envio de la notificacion "+elemento.getNcc()+". Codigo de error: "+error+" - "+Errores.getMensajeError(error));
				}
				
				Date fechaEstado = calculaFecha(elemento.getFecha(),elemento.getHora());				
				notificacion.setFechaAdmision(fechaEstado);
			} catch (FinderException e) {
				logger.error("ERROR: ESN9010,Error al recuperar la notificacion "+elemento.getNcc()+" ."+e);
				throw new SNException("ERROR: ESN9010");
			}catch (EJBException e) {
				logger.error("ERROR: ESN9010,Error al recuperar la notificacion "+elemento.getNcc()+" ."+e);
				throw new SNException("ERROR: ESN9010");
			} catch (ParseException e) {
				logger.error("ERROR: ESN6001,Error al recuperar la notificacion "+elemento.getNcc()+" ."+e);
				throw new SNException("ERROR: ESN6001");
			}
			
		}
				
		
		
		String codErrorRemesa = datosRemesa.getCodError();
		remesa.setCodError(codErrorRemesa);
		
		return codErrorRemesa;    	
    }
    
	/**
	 * One request remesa per correspondence type, listing notifications waiting in the estado
	 * matching tipoRemesa. It returns null for an invalid type and throws ESN9012 when types cannot
	 * be read.
	 */
	private ArrayList<String> generarRemesaAcuses(int tipoRemesa) throws SNException{
    	
		ArrayList<String> remesas = new ArrayList<String>();
		
		TipoCorrespondenciaEntityLocalHome tiposHome = 
			(TipoCorrespondenciaEntityLocalHome)serviceLocator.getLocalHome(tipoCorrespondenciaJNDIName);

		NotificacionEntityLocalHome notificacionHome = 
			(NotificacionEntityLocalHome)serviceLocator.getLocalHome(notificacionJNDIName);

		Collection<Object> tipos;
		try {
			tipos = tiposHome.findAll();
		} catch (FinderException e) {
			logger.error("ERROR: ESN9012 ."+e);
			throw new SNException("ERROR: ESN9012");
		}
		
		
		
		String estado = null;
		
		if (tipoRemesa == REMESA_ACUSE_DISPOSICION)
		{
			estado = Estados.ESTADO_NOTIFICACION_ENVIADA;
			logger.debug("Generando acuses puesta disposicion, estado "+estado);
		}else if (tipoRemesa == REMESA_ACUSE_RECIBO)
		{
			estado = Estados.ESTADO_NOTIFICACION_PUESTA_A_DISPOSICION;
			logger.debug("Generando acuses recibo, estado "+estado);
		}else{
			logger.debug("Tipo remesa no valido "+tipoRemesa);
			return null;
		}
		
		Iterator<Object> tiposIt = tipos.iterator();
		while (tiposIt.hasNext()) {
			TipoCorrespondenciaEntityLocal tipoEntity = (TipoCorrespondenciaEntityLocal)tiposIt.next();
			String tipoAplicacion = tipoEntity.getTipoCorrespondencia();
			
			Collection<Object> nots = new ArrayList<Object>();
			try{
				// A finder failure for one type skips just that type.
				nots = notificacionHome.findByEstadoAndTipoCorrespondencia(estado,tipoAplicacion);
				logger.debug("Existen notificaciones de tipo "+tipoAplicacion+" en estado "+estado);
			}catch(FinderException e){
				logger.error("No existen notificaciones de tipo "+tipoAplicacion+" en estado "+estado+" ."+e);
				continue;
			}
			logger.debug("Tratando "+nots.size()+" notificaciones de tipo "+tipoAplicacion);
			
			int tam = 0;
			
			try {
				StringBuffer contenidoFirma = new StringBuffer();
				ArrayList <Contenido> contenidos = new ArrayList<Contenido>();
				
				Iterator<Object> it = nots.iterator();
				while(it.hasNext()){
					NotificacionEntityLocal notificacion = (NotificacionEntityLocal)it.next();
					try{
						logger.debug("Recuperada la notificacion con clave: "+notificacion.getPrimaryKey().toString()+
								" y estado "+notificacion.getEstado());
						// generarDatos returns an acknowledgement item with the notification's
						// DEU, NIF, key, remesa number and code. A notification without a remesa
						// ends in ESN9026 and is left out.
						Acuse datosNotificacion = (Acuse)generarDatos(notificacion,tipoRemesa);
						contenidos.add(datosNotificacion);
						
						
						// Signed text per item, in this order; generarXMLRemesaCorrespondencia
						// adds sender and type in front.
						contenidoFirma.append(datosNotificacion.getDEU());
						contenidoFirma.append(datosNotificacion.getNif());						
						contenidoFirma.append(datosNotificacion.getNcc());						
						contenidoFirma.append(datosNotificacion.getCodRemesa());						
						contenidoFirma.append(datosNotificacion.getCodError());						
						
					}catch (SNException exc) {
						// Stores the four characters after ESN as the notification's code, for
						// example 9026, and leaves the notification out of the request.
						notificacion.setCodError(exc.getMessage().substring(
								exc.getMessage().indexOf("ESN") + 3,
								exc.getMessage().indexOf("ESN") + 7));
						logger.error("Error al enviar la notificacion "+exc);
					}
				}
				
				// A type with no valid items produces no request.
				if(contenidos.size()==0){
					logger.warn("No se han generado peticiones de acuse de tipo " + tipoAplicacion);
				}else{
					logger.info("Se han generado "+contenidos.size()+ " peticiones de acuse de tipo "+ tipoAplicacion);
					
					// No remesa number is passed, because acknowledgement requests have no remesa
					// entity of their own; each item already names the remesa its notification
					// went out in.
					String remesaXML = generarXMLRemesaCorrespondencia(
							tipoRemesa,
							contenidos,
							tipoAplicacion,
							null,
							contenidoFirma);
					
					remesas.add(remesaXML);
					
				}
			}catch (SNException e) {
				logger.error("Error al generar la remesa de acuses de "+tipoAplicacion+" "+e.getMessage()+" ."+e);
			}
		}
		return remesas;
    }
    
    /**
     * Applies an acknowledgement reply of either kind. Items with a non-OK code are accepted
     * without signature checks, while OK items are checked one by one and dropped with a log entry
     * if a signature fails. With SNTS verification on, the whole reply is then verified, and a
     * failure aborts before any notification is updated. Each accepted item sets the availability
     * date and state, or the receipt date and, when OK, the final state for its receipt type.
     */
    private String procesarRemesaAcuses(int tipoRemesa, String contenidoRespuesta) throws SNException{
    	
    	Remesa datosRemesa = procesarXML(tipoRemesa,contenidoRespuesta);
    	logger.debug("Objeto remesa acuses mapeado ");
    	
    	// Reply-level signed text: sender, type and code, then every item's text in order,
    	// including items that fail their own check.
    	StringBuffer contenidoFirma = new StringBuffer();
    	contenidoFirma.append(datosRemesa.getCodEmisor());
    	contenidoFirma.append(datosRemesa.getTipoCorrespondencia());
    	contenidoFirma.append(datosRemesa.getCodError());

    	ArrayList<Object> contenido = datosRemesa.getContenidos();
    	ArrayList<Object> contenidoVerificado = new ArrayList<Object>();
    	
	    boolean verificarFirmasSNTS = new Boolean(gestorPropiedades.leerPropiedad("SNTS.verificar_Firma")).booleanValue();
	    boolean verificarFirmasUsuario = new Boolean(gestorPropiedades.leerPropiedad("SNTS.verificar_Firma_Usuario")).booleanValue();
    	
	    // With both checks off, every item is accepted and the reply signature is not examined.
	    if(!verificarFirmasSNTS && !verificarFirmasUsuario){
	    	contenidoVerificado = contenido;
	    }else if(verificarFirmasSNTS || verificarFirmasUsuario){
			
	    	Iterator<Object> contenidoIt = contenido.iterator();
			while (contenidoIt.hasNext()) {
				// Items of both kinds are read as AcusePuestaDisposicion. Receipt replies must
				// therefore unmarshal into AcuseRecibo objects that are also of that type, or the
				// casts throw ClassCastException.
				AcusePuestaDisposicion elemento = (AcusePuestaDisposicion)contenidoIt.next();
				StringBuffer contenidoFirmaUsuario = new StringBuffer();
				contenidoFirmaUsuario.append( (elemento.getDEU()==null)?"":elemento.getDEU() );
				contenidoFirmaUsuario.append( (elemento.getNif()==null)?"":elemento.getNif() );
				contenidoFirmaUsuario.append( (elemento.getNcc()==null)?"":elemento.getNcc().toString() );
				contenidoFirmaUsuario.append( elemento.getCodRemesa() );
				// Item text order: DEU, NIF, key, remesa number, then date, time and code for
				// availability items, or receipt type, rejection reason, code, date and time for
				// receipt items.
				if(tipoRemesa==REMESA_ACUSE_DISPOSICION){
					contenidoFirmaUsuario.append( elemento.getFecha() );
					contenidoFirmaUsuario.append( elemento.getHora() );
					contenidoFirmaUsuario.append( elemento.getCodError() );
				}else if(tipoRemesa==REMESA_ACUSE_RECIBO){
					AcuseRecibo acuse = (AcuseRecibo)elemento;
					contenidoFirmaUsuario.append( acuse.getTipoAcuse() );
					contenidoFirmaUsuario.append( acuse.getMotivoRechazo() );
					contenidoFirmaUsuario.append( acuse.getCodError() );
					
					contenidoFirmaUsuario.append( acuse.getFecha() );
					contenidoFirmaUsuario.append( acuse.getHora() );
				}
				
				// Copied into the reply text now, before the header is inserted into the item text
				// below, so the reply text holds the item without the header.
				contenidoFirma.append(contenidoFirmaUsuario);
				
				
				if(!elemento.getCodError().equals(Errores.COD_ERROR_OK)){
					contenidoVerificado.add(elemento);
				}else{
					// Item signatures cover sender and type followed by the item's own fields.
					contenidoFirmaUsuario.insert(0, datosRemesa.getCodEmisor()+datosRemesa.getTipoCorrespondencia());
					logger.debug("Contenido a verificar usuario "+contenidoFirmaUsuario);
					try{
						boolean verificacionSNTS = true;
						boolean verificacionUsuario = true;
						if(verificarFirmasSNTS){
							String resultadoVerificacion = verificar(elemento.getFirmaSNTSAc(),contenidoFirmaUsuario.toString(),certificadoSNTS);
							verificacionSNTS = resultadoVerificacion.equals("OK");
							if(!verificacionSNTS){
								throw new SNException(resultadoVerificacion);			
							}
						}
						if(verificarFirmasUsuario && tipoRemesa==REMESA_ACUSE_RECIBO){
							AcuseRecibo acuse = (AcuseRecibo)elemento;
							if( (acuse.getFirmaUsuario() != null) && (!acuse.getFirmaUsuario().trim().equals("")) ){
								// The user's signature is checked only on receipt items and only
								// when present, so an absent one does not block the item.
								String resultadoVerificacionUsuario = verificar(acuse.getFirmaUsuario(),contenidoFirmaUsuario.toString());
								verificacionUsuario = resultadoVerificacionUsuario.equals("OK");
								if(!verificacionUsuario){
									throw new SNException(resultadoVerificacionUsuario);			
								}
							}
						}
						if(verificacionSNTS && verificacionUsuario){
							contenidoVerificado.add(elemento);
							logger.debug("Firmas de acuse y de usuario verificadas");
						}else{
							logger.warn("No se puede verificar el acuse de " + elemento.getNcc());
						}
					}catch(SNException e){
						logger.error("Error al procesar el acuse de la notificacion "+elemento.getNcc().toString()+"-"+e.getMessage()+" ."+e);
					}
				}
			}
			
			if(verificarFirmasSNTS){
				// The reply signature is checked through the overload without certificate, after
				// all items, and a failure rejects the whole reply.
				String resultadoVerificacion = verificar(datosRemesa.getFirma(),contenidoFirma.toString());
				if(!resultadoVerificacion.equals("OK")){
					throw new SNException(resultadoVerificacion);
				}
			}
	    }

		logger.debug("Actualizo las notificaciones");
		
		Iterator<Object> it = contenidoVerificado.iterator();
		while(it.hasNext()){
			AcusePuestaDisposicion elemento = (AcusePuestaDisposicion)it.next();
			try {
				NotificacionEntityLocal notificacion = getNotificacion(elemento.getNcc());
				String error = elemento.getCodError();

				
				notificacion.setCodError(error);
				
				// An item with a non-OK code gets the current time instead of its own date and
				// time.
				Date fechaEstado = new Date(); 
				if(error.equals(Errores.COD_ERROR_OK)){
					fechaEstado = calculaFecha(elemento.getFecha(),elemento.getHora());
				}
				
				if(tipoRemesa==REMESA_ACUSE_DISPOSICION){
					notificacion.setFechaPuestaDisposicion(fechaEstado);
					if(error.equals(Errores.COD_ERROR_OK)){
						notificacion.setEstado(Estados.ESTADO_NOTIFICACION_PUESTA_A_DISPOSICION);
					}
				}else if(tipoRemesa==REMESA_ACUSE_RECIBO){
					notificacion.setFechaRecibido(fechaEstado);
					if(error.equals(Errores.COD_ERROR_OK)){
						try{
							AcuseRecibo acuse = (AcuseRecibo)elemento;
							String tipoAcuse = acuse.getTipoAcuse();
							String nuevoEstado = "";
							// Read maps to accepted, expired to expired and rejected to rejected,
							// with the comparison ignoring case.
							if(tipoAcuse.equalsIgnoreCase(Estados.TIPO_ACUSE_RECIBO_LEIDO)){
								nuevoEstado = Estados.ESTADO_NOTIFICACION_ACEPTADA;
							}else if(tipoAcuse.equalsIgnoreCase(Estados.TIPO_ACUSE_RECIBO_EXPIRADO)){
								nuevoEstado = Estados.ESTADO_NOTIFICACION_EXPIRADA;
							}else if(tipoAcuse.equalsIgnoreCase(Estados.TIPO_ACUSE_RECIBO_RECHAZADO)){
								nuevoEstado = Estados.ESTADO_NOTIFICACION_RECHAZADA;
							}
							notificacion.setMotivo(acuse.getMotivoRechazo());
							notificacion.setTipoAcuse(tipoAcuse);
							// The user's signature text is kept as bytes, later sent to the
							// emitter and returned by consultaEstadoNotificacion.
							notificacion.setAcuseRecibo(acuse.getFirmaUsuario()==null?null:acuse.getFirmaUsuario().getBytes());
							
							// The emitter is told before the state is set, and
							// notificarEstadoSistemaEmisor reads the receipt date set just above.
							// If it throws, the state stays as it was and the four characters
							// after ESN become the code.
							notificarEstadoSistemaEmisor(notificacion,nuevoEstado);
							
							notificacion.setEstado(nuevoEstado);
						}catch(SNException e){
							String codError = e.getMessage().substring(
									e.getMessage().indexOf("ESN") + 3,
									e.getMessage().indexOf("ESN") + 7);
							notificacion.setCodError(codError);
							logger.error(e);
						}
					}
				}
				
				// The pending code is expected for receipts not yet read, rejected or expired, so
				// it is not warned about.
				if(!error.equals(Errores.COD_ERROR_OK) && !error.equals(Long.toString(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_PENDIENTE_LEER_RECH_EXPIR))){
					logger.warn("Se ha producido un error en el acuse de la notificacion "+elemento.getNcc()+". Codigo de error: "+error+" - "+Errores.getMensajeError(error));
				}
				
			}catch (FinderException e) {
				// A notification that cannot be loaded aborts the rest of the reply with ESN9010,
				// or ESN9032 for an EJBException; a bad date aborts with ESN6001.
				logger.error("ERROR: ESN9010 "+elemento.getNcc()+" ."+e);
				throw new SNException("ERROR: ESN9010");
			} catch (EJBException e) {
				logger.error("ERROR: ESN9032 "+elemento.getNcc()+" ."+e);
				throw new SNException("ERROR: ESN9032");
			}catch (ParseException e) {
				logger.error("ERROR: ESN6001 "+elemento.getNcc()+" ."+e);
				throw new SNException("ERROR: ESN6001");
			}
		}
		
		logger.info("Resultado de la remesa de acuses "+datosRemesa.getCodError() +" - "+Errores.getMensajeError(datosRemesa.getCodError()));
		
		return datosRemesa.getCodError();    	
    }
    
    /**
     * Builds the outgoing item for one notification from its subscription and user plus, depending
     * on tipo, its procedure and document or its remesa. A missing user gives ESN9008 and a
     * missing procedure ESN9007. A null along the way, such as no subscription or no remesa, gives
     * ESN9026, and an unknown tipo a plain SNException.
     */
    private Contenido generarDatos(NotificacionEntityLocal notificacion,int tipo) throws SNException{
    	Contenido datos = null;
    	
    	try{
			SuscripcionEntityLocal suscripcion = notificacion.getSuscripcion();
			
			UsuarioEntityLocal usuario = null;
			try{
				usuario = getUsuario(suscripcion.getIdUsuario());
			}catch(FinderException e){
				logger.error("ERROR: ESN9008 ."+e);
				throw new SNException("ERROR: ESN9008");
			} catch (EJBException e) {
				logger.error("ERROR: ESN9008 ."+e);
				throw new SNException("ERROR: ESN9008");
			}
			
			RemesaEntityLocal remesa = notificacion.getRemesa();
			
			if(tipo==REMESA_ENVIO_NOTIFICACIONES){
				Notificacion datosNotificacion = new Notificacion();
	        	
	        	datosNotificacion.setDEU(usuario.getDeu());
	        	datosNotificacion.setNif( usuario.getNifCif());
	        	datosNotificacion.setNcc((Long)notificacion.getPrimaryKey());
	        	
	        	ProcedimientoEntityLocal procedimiento = null;
	        	try{
	        		procedimiento = getProcedimiento(suscripcion.getCodProcedimiento());       		
	        	}catch (EJBException e1) {
	        		logger.error("ERROR: ESN9007 ."+e1);
	        		throw new SNException("ERROR: ESN9007");
				} catch(FinderException e1){
	        		logger.error("ERROR: ESN9007 ."+e1);
	        		throw new SNException("ERROR: ESN9007");
				}
	        	
	        	
	        	DocNotificacionEntityLocal documento = notificacion.getDocNotificacion();
	        	
	        	
	        	datosNotificacion.setNombreRS(usuario.getNombre());
	        	datosNotificacion.setCodProcedimiento(procedimiento.getCodProcedimiento());
	        	datosNotificacion.setTipoProcedimiento(procedimiento.getTipoProcedimiento());
	        	datosNotificacion.setNumExpediente(documento.getNumExpediente());
	        	datosNotificacion.setNumRegistro(documento.getNumRegistro());
	        	try{
		        	// A notification without registration date throws NullPointerException in
		        	// format; the field is then left unset and the item is still built.
		        	String fecha = patronFecha.format(documento.getFechaRegistro());
		        	datosNotificacion.setFechaRegistro(fecha);
		        	logger.debug("La fecha de regsitro es: "+fecha);
	        	}catch(NullPointerException e){
	        		logger.debug("Notificacion "+
	        				notificacion.getPrimaryKey().toString()+" no tiene fecha de registro: "+e);
	        	}catch(NumberFormatException e){
	        		logger.error(e);
	        	}
	        	datosNotificacion.setAsunto(documento.getAsunto());

	        	datosNotificacion.setCuerpo(documento.getCuerpo());
	        	datosNotificacion.setNombreArchivo(documento.getNombreArchivo());

	        	// The stored bytes, encrypted when the type requires it, are re-encoded as Base64
	        	// text. The length of this text is what generarRemesaNotificaciones measures
	        	// against its budget.
	        	datosNotificacion.setDocumento(new String(Base64.encodeBase64(documento.getNotificacion())));
	        	
	        	datosNotificacion.setCodError(Errores.COD_ERROR_OK);
	        	
	        	
	    		datos = datosNotificacion;
			}else if (tipo==REMESA_ACUSE_DISPOSICION){
				AcusePuestaDisposicion datosNotificacion = new AcusePuestaDisposicion();
		    	
		    	datosNotificacion.setDEU(usuario.getDeu());
		    	datosNotificacion.setNif( usuario.getNifCif());
		    	datosNotificacion.setNcc( (Long)notificacion.getPrimaryKey());
		    	datosNotificacion.setCodRemesa((Long) remesa.getPrimaryKey());
		    	// The code currently stored on the notification is echoed in the request.
		    	datosNotificacion.setCodError(notificacion.getCodError());

				datos = datosNotificacion;
	    	}else if (tipo==REMESA_ACUSE_RECIBO){
	    		AcuseRecibo datosNotificacion = new AcuseRecibo();
	    		
		    	datosNotificacion.setDEU(usuario.getDeu());
		    	datosNotificacion.setNif( usuario.getNifCif());
		    	datosNotificacion.setNcc( (Long)notificacion.getPrimaryKey());
		    	datosNotificacion.setCodRemesa((Long)notificacion.getRemesa().getPrimaryKey());
		    	datosNotificacion.setCodError(notificacion.getCodError());


				datos = datosNotificacion;	    	
			}else{
				throw new SNException("Tipo de remesa no valido: "+tipo);
			}
    	}catch(NullPointerException e){
    		logger.error("ERROR: ESN9026 "+notificacion.getPrimaryKey()+" ."+e);
    		throw new SNException("ERROR: ESN9026");
    	}
    	
    	return datos;
    }

	/**
	 * Joins date and time with a space and parses them as yyyy-MM-dd HH.mm.ss in the default time
	 * zone. Text in another layout throws ParseException, which callers turn into ESN6001 or a
	 * skipped element.
	 */
	private Date calculaFecha(String fecha,String hora) throws ParseException{
		StringBuffer fechaHora = new StringBuffer();
		fechaHora.append(fecha);
		fechaHora.append(" ");
		fechaHora.append(hora);
		
        SimpleDateFormat patronFecha = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        return patronFecha.parse(fechaHora.toString());
	}
    
	
	 /**
	  * Signs text for outgoing messages. The certificate label and key properties are read on each
	  * call, the text's bytes in the platform default charset are Base64-encoded, and a detached
	  * signature is requested. A result beginning with ERROR is thrown as SNException carrying
	  * that text; anything else is returned as the signature.
	  */
	 private String firmar(String cadena) throws SNException{
		 
		 	String etiquetaFirmaEmisor = gestorPropiedades.leerPropiedad("Certificado_Firma_SN");
		 	String claveFirmaEmisor = gestorPropiedades.leerPropiedad("Clave_Firma_SN");

			String cadena64 = new String(Base64.encodeBase64(cadena.getBytes()));

			String firmaEmisor = servicioFirma.firmaDetached(etiquetaFirmaEmisor,claveFirmaEmisor,cadena64);
			if(firmaEmisor.indexOf("ERROR")==0){
				throw new SNException(firmaEmisor);
			}
			
			return firmaEmisor;
	    }  
	
	 /**
	  * Verification without a fixed certificate: null is passed to verificaFirma. The text is
	  * Base64-encoded the same way firmar encodes it, and the verifier's result is returned
	  * untouched for callers to compare with OK or test for an ERROR prefix.
	  */
	 private String verificar(String firma64, String cadena) throws SNException{
		 logger.debug("Contenido a verificar "+cadena);
		 
			String cadena64 = new String(Base64.encodeBase64(cadena.getBytes()));

			return verificador.verificaFirma(firma64,cadena64,null);
	 }
	 
	 /**
	  * Same as above, but checks against the given certificate, the SNTS or PC one loaded in
	  * ejbCreate.
	  */
	 private String verificar(String firma64, String cadena,X509Certificate cert) throws SNException{
			String cadena64 = new String(Base64.encodeBase64(cadena.getBytes()));

			return verificador.verificaFirma(firma64,cadena64,cert);
	 }
	 
    /**
     * Returns the first certificate the verifier finds in the signature over the given text; a
     * first element that is not a certificate gives ESN9006.
     */
    private X509Certificate getCertificadoUsuario(String firma64,String cadena) throws SNException,ServicioFirmaException{

		try {
			logger.debug("Contenido a verificar " + cadena);
			logger.debug("Firma " + firma64);

			String cadena64 = new String(Base64.encodeBase64(cadena.getBytes()));

			ArrayList<?> certificados = verificador.getCertificados(firma64,cadena64);
			return (X509Certificate) certificados.get(0);
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.error(e);
			throw new SNException("ERROR: ESN9006");
		} catch (ClassCastException e) {
			logger.error(e);
			throw new SNException("ERROR: ESN9006");
		}
    }
    
    /**
     * Extracts the NIF from the certificate's subject alternative names. The last directoryName
     * entry is split on commas into attribute=#hex pairs, and each hex value is decoded to text.
     * The value whose attribute is 1.3.6.1.4.1.5734.1.4 is kept, and empty text is returned when
     * no pair has it. Any exception raised while parsing is logged and turns into null.
     */
    private String getNifCertificado(X509Certificate cert) throws SNMensajeEntranteException{
    	try {
			Collection<?> san = cert.getSubjectAlternativeNames();
			String cadena = "";
			
			// the NIF travels in the directoryName (type 4) of the subject alternative names
	        Iterator<?> it = san.iterator();
	        while (it.hasNext()) {
				List<?> elem = (List<?>)it.next();
				if(elem.get(0).equals(new Integer(4))){
					cadena = (String)elem.get(1);
				}
				logger.debug("Elemento "+elem.get(0)+" Valor "+elem.get(1));
			}
	        if(cadena.equals("")){
	        	throw new SNMensajeEntranteException(Errores.COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_NO_AUTENTICADO);
	        }
			
			String nif = "";
			StringTokenizer stk = new StringTokenizer(cadena,",");
			while(stk.hasMoreTokens()){
				String token = stk.nextToken();
				// Example: the pair X=#0c024142 gives prefix X. Skipping six characters from =#
				// leaves 4142, which BigInteger turns into the bytes 0x41 0x42 and the text AB.
				int inicio = token.indexOf("=#");
				String prefijo = token.substring(0, inicio);
				
				// skips "=#" and the DER tag and length to keep the hex value
				String sufijo = token.substring(inicio + 6,token.length());
				// BigInteger drops leading zero bytes and adds a zero byte when the first byte is
				// 0x80 or above, so the text is rebuilt from the numeric value rather than byte
				// for byte.
				String valor = new String(new BigInteger(sufijo,16).toByteArray());
				
				if(prefijo.equals("1.3.6.1.4.1.5734.1.4")){
					nif = valor;
				}
			}
			return nif;
		}catch (Exception e) {
	        logger.error("Error al recuperar el dni del certificado "+e.getMessage()+" ."+e);
		}
		return null;
    }
	
    /**
     * Builds the 8-character name key used in user ids. The name is uppercased; non-letters become
     * spaces, A to Z are kept, and other letters in the code ranges below fold to the vowel or Y
     * shown or are kept. After the words Y, I, DE, LA, AL, EL, DEL, LOS and LAS are dropped, the
     * first three words give up to 4, 3 and 1 leading characters, padded with spaces to 8.
     * Example: ALFA DE BETA GAMMA DELTA gives ALFABETG.
     */
    private String getAnagramaLargo(String nombreOriginal) throws SNException{
    	logger.debug("Voy a calcular el anagrama de " + nombreOriginal);
    	StringBuffer nombreLimpio = new StringBuffer();
    	StringCharacterIterator iter = new StringCharacterIterator(nombreOriginal.toUpperCase());
    	for (char c = iter.first(); c != CharacterIterator.DONE; c = iter.next())
    	{
    		if(!Character.isLetter(c)){
    			nombreLimpio.append(' ');
    		}else if(Character.getNumericValue(c) != -1 ){
    			nombreLimpio.append(c);
    		}else{
    			// A Character's hashCode equals its char value, so these ranges compare code
    			// points directly.
    			int code = (new Character(c)).hashCode();
    			if(  (code >= 192) && (code <= 197) ){
        			nombreLimpio.append('A');					
    			}else if(  (code >= 200) && (code <= 203) ){
        			nombreLimpio.append('E');					
    			}else if(  (code >= 204) && (code <= 207) ){
        			nombreLimpio.append('I');					
    			}else if(  (code >= 210) && (code <= 214) ){
        			nombreLimpio.append('O');					
    			}else if(  (code >= 217) && (code <= 220) ){
        			nombreLimpio.append('U');					
    			}else if(code == 221){
    				nombreLimpio.append('Y');					
    			}else{
        			nombreLimpio.append(c);
    			}
    		}
    	}
    	logger.debug("Fin pasos 1 y 2 "+nombreLimpio.toString());
    	
    	StringTokenizer nombre = new StringTokenizer(nombreLimpio.toString().trim(),
    			" ");
    	
    	ArrayList <String> listaCadenas = new ArrayList<String>();
    	
    	String [] eliminar = {
    			"Y",
    			"I",
    			"DE",
    			"LA",
    			"AL",
    			"EL",
    			"DEL",
    			"LOS",
    			"LAS"
    		};
    	
    	// binarySearch requires a sorted array and the literal is not in order, so this sort must
    	// stay before the loop.
    	Arrays.sort(eliminar);
    	
    	while (nombre.hasMoreTokens()) {
    		String token = nombre.nextToken().trim();
    		
    		if( Arrays.binarySearch(eliminar,token) < 0 ){
    			if(!token.equals("")){
    				listaCadenas.add(token);
    			}
    		}
    	}
    	logger.debug("Fin paso 3 "+listaCadenas);
    	
    	StringBuffer anagrama = new StringBuffer();

    	// Example: with only the two words LUNA and SOL the key is LUNASOL plus one space, and an
    	// empty name gives eight spaces.
    	int palabras = Math.min(listaCadenas.size(),3);
    	
    	for(int i =0; i<palabras; i++){
    		String cadena = listaCadenas.get(i);
    		int longSubcadena = 0;
    		
    		switch(i){
    		case 0:
    			longSubcadena = Math.min(4, cadena.length());
    			break;
    		case 1:
    			longSubcadena = Math.min(3, cadena.length());
    			break;
    		case 2:
    			longSubcadena = Math.min(1, cadena.length());
    			break;
    		}
    		anagrama.append(cadena.substring(0, longSubcadena));
    	}
    	
    	if(anagrama.length() < 8){
    		char[] blancos = new char[8 - anagrama.length()];
    		Arrays.fill(blancos, ' ');
    		anagrama.append(blancos);
    	}
    	
    	logger.debug("Fin paso 4, caracteres "+anagrama.length()+" anagrama: "+anagrama.toString());

    	return anagrama.toString();
    }
    
    /**
     * Writes an outgoing message to disk when Mensajes_Salientes.guardar is true. The directory
     * property is prepended as plain text, so it must end with a path separator. File names are a
     * prefix per kind plus the local timestamp to the second, so two messages of one kind within
     * the same second overwrite each other. Unknown kinds write nothing, and any I/O error is only
     * logged, so sending goes on regardless.
     */
    private void guardarArchivoSaliente(int tipoRemesa,String cadena){
	    
	    boolean guardarArchivosSalientes = new Boolean(gestorPropiedades.leerPropiedad("Mensajes_Salientes.guardar")).booleanValue();
	    
		String directorioSaliente = gestorPropiedades.leerPropiedad("Mensajes_Salientes.ruta");
	    
		if(!guardarArchivosSalientes){
			return;
		}
		
		String nombreFicheroSaliente;
		
       	try{
       		nombreFicheroSaliente = directorioSaliente;
       		switch(tipoRemesa){
       		case REMESA_SOLICITUD_CENSO:
				nombreFicheroSaliente += getFicheroTemporal("SolicitudCenso");
       			break;
       		case REMESA_ACTUALIZACION_CENSO:
				nombreFicheroSaliente += getFicheroTemporal("ActualizacionCenso");
       			break;
       		case REMESA_ENVIO_NOTIFICACIONES:
				nombreFicheroSaliente += getFicheroTemporal("RemesaNotificaciones");
       			break;
       		case REMESA_ACUSE_DISPOSICION:
				nombreFicheroSaliente += getFicheroTemporal("SolicitudAcusesDisposicion");
       			break;
       		case REMESA_ACUSE_RECIBO:
				nombreFicheroSaliente += getFicheroTemporal("SolicitudAcusesRecibo");
       			break;
       		case REMESA_CLAVE_SIMETRICA:
				nombreFicheroSaliente += getFicheroTemporal("EnvioClaveSimetrica");
       			break;
       		default:
       			return;
       		}
			    
			    logger.debug("Nombre fichero saliente "+nombreFicheroSaliente);
			
		    	File archivoSaliente = new File(nombreFicheroSaliente);
		    	FileOutputStream fos = new FileOutputStream(archivoSaliente);
		    	try{
		    		// Written with the platform default charset; the finally block closes the
		    		// stream even when writing fails.
		    		fos.write(cadena.getBytes());
		    		fos.flush();
		    	}finally{
		    		fos.close();
		    	}
	    		    	
	    }catch (Exception e)
	    {
	    	logger.error("No se puede guardar el fichero ."+e);
	    }
    }
    
    /**
     * Incoming counterpart of guardarArchivoSaliente, driven by the Mensajes_Entrantes properties.
     * Both census kinds share the Censo prefix, so census replies are named alike whatever request
     * produced them.
     */
    private void guardarArchivoEntrante(int tipoRemesa,String cadena)
    {

	    boolean guardarArchivosEntrantes = new Boolean(gestorPropiedades.leerPropiedad("Mensajes_Entrantes.guardar")).booleanValue();
	    String directorioEntrante = gestorPropiedades.leerPropiedad("Mensajes_Entrantes.ruta");
	    
	    logger.debug("Guardar fichero entrante " + guardarArchivosEntrantes);
		if(!guardarArchivosEntrantes){
			return;
		}
		
		String nombreFicheroEntrante;
       	try
	    {
       		nombreFicheroEntrante = directorioEntrante;
       		switch(tipoRemesa){
       		case REMESA_SOLICITUD_CENSO:
       			nombreFicheroEntrante += getFicheroTemporal("Censo");
       			break;
       		case REMESA_ACTUALIZACION_CENSO:
       			nombreFicheroEntrante += getFicheroTemporal("Censo");
       			break;
       		case REMESA_ENVIO_NOTIFICACIONES:
       			nombreFicheroEntrante += getFicheroTemporal("AdmisionNotificaciones");
       			break;
       		case REMESA_ACUSE_DISPOSICION:
       			nombreFicheroEntrante += getFicheroTemporal("AcusesDisposicion");
       			break;
       		case REMESA_ACUSE_RECIBO:
       			nombreFicheroEntrante += getFicheroTemporal("AcusesRecibo");
       			break;
       		case REMESA_CLAVE_SIMETRICA:
       			nombreFicheroEntrante += getFicheroTemporal("SolicitudClaveSimetrica");
       			break;
       		default:
       			return;
       		}
       		
       		logger.debug("Nombre fichero  "+nombreFicheroEntrante);
       		
		    	File archivoEntrante = new File(nombreFicheroEntrante);
		    	FileOutputStream fos = new FileOutputStream(archivoEntrante);
		    	try{
		    		fos.write(cadena.getBytes());
		    		fos.flush();
		    	}finally{
		    		fos.close();
		    	}
	    	
	    }catch (Exception e)
	    {
	    	logger.error("No se puede guardar el fichero ."+e);
	    }
    }
    
    /**
     * Marshals a Remesa with the request-side mapping for tipoRemesa, and both census kinds share
     * one mapping. The list handed to getMarshaller always names firma_de_emisor, and notification
     * batches also add notificacion. Validation and marshalling errors become SNException, and an
     * unknown type throws before any marshalling.
     */
    private String generarXML(int tipoRemesa, Remesa datosRemesa) throws SNException{
    	
    	String mapping;
    	String firmaEnBase64 = "firma_de_emisor";
    	ArrayList<String> cdata = new ArrayList<String>();
    	
    	cdata.add(firmaEnBase64);
    	
    	switch(tipoRemesa){
    	case REMESA_SOLICITUD_CENSO:
    		mapping = MAPPING_PETICION_CENSO;
    		break;
    	case REMESA_ACTUALIZACION_CENSO:
    		mapping = MAPPING_PETICION_CENSO;
    		break;
    	case REMESA_ENVIO_NOTIFICACIONES:
    		mapping = MAPPING_REMESA;
    		cdata.add("notificacion");
    		break;
    	case REMESA_ACUSE_DISPOSICION:
    		mapping = MAPPING_SOLICITUD_ACUSES_DISPOSICION;
    		break;
    	case REMESA_ACUSE_RECIBO:
    		mapping = MAPPING_SOLICITUD_ACUSES_RECIBO;
    		break;
    	case REMESA_CLAVE_SIMETRICA:
    		mapping = MAPPING_CLAVE_SIMETRICA;
    		break;
    	default:
    		throw new SNException("Tipo remesa no valido");
    	}
    
    	StringWriter contenidoPeticion = new StringWriter(); 
		
		Marshaller marshaller = gestorXML.getMarshaller(mapping, contenidoPeticion, cdata);
		logger.debug("Obtenido el Marshaller para "+mapping+"-"+datosRemesa.getClass().getName());
        
		try {
			marshaller.marshal(datosRemesa);
			return contenidoPeticion.toString();
		} catch (ValidationException ex) {
			logger.error("Excepcion al generar el XML ."+ex);
			throw new SNException(ex);
		} catch (MarshalException ex) {
			logger.error("Excepcion al generar el XML ."+ex);
			throw new SNException(ex);
		}    	
    }
    
    /**
     * Unmarshals a reply with the reply-side mapping and target class for tipoRemesa: RemesaCenso
     * for census, RemesaClave for key requests and plain Remesa otherwise. Null input is logged
     * and null is returned, which enviarClaveSimetrica turns into its empty-request error.
     * Malformed XML becomes SNException.
     */
    private Remesa procesarXML(int tipoRemesa, String datos) throws SNException{
    	
    	
    	String clase = Remesa.class.getName();
    	String mapping;
    	
    	switch(tipoRemesa){
    	case REMESA_SOLICITUD_CENSO:
    		mapping = MAPPING_RESPUESTA_CENSO;
			clase = RemesaCenso.class.getName();
    		break;
    	case REMESA_ACTUALIZACION_CENSO:
    		mapping = MAPPING_RESPUESTA_CENSO;
			clase = RemesaCenso.class.getName();
    		break;
    	case REMESA_ENVIO_NOTIFICACIONES:
    		mapping = MAPPING_ACUSE_ADMISION;
    		clase = Remesa.class.getName();
    		break;
    	case REMESA_ACUSE_DISPOSICION:
    		mapping = MAPPING_ACUSES_DISPOSICION;
    		clase = Remesa.class.getName();
    		break;
    	case REMESA_ACUSE_RECIBO:
    		mapping = MAPPING_ACUSES_RECIBO;
    		clase = Remesa.class.getName();
    		break;
    	case REMESA_CLAVE_SIMETRICA:
    		mapping = MAPPING_SOLICITUD_CLAVE_SIMETRICA;
    		clase = RemesaClave.class.getName();
    		break;
    	default:
    		throw new SNException("Tipo remesa no valido");
    	}
    	Remesa remesa = null;
    	try {
			Unmarshaller unmarshaller = gestorXML.getUnmarshaller(mapping,clase);
			
			StringReader strReader = new StringReader(datos);
			remesa = (Remesa)unmarshaller.unmarshal(strReader);
		} catch (ValidationException ex) {
			logger.error("Excepcion al procesar el XML ."+ex);
			throw new SNException(ex);
		} catch (MarshalException ex) {
			logger.error("Excepcion al procesar el XML ."+ex);
			throw new SNException(ex);
		} catch (NullPointerException ex) {
			logger.error("Error al procesar el XML: no hay datos ."+ex);
		}
		return remesa;
    }
    
    /**
     * Returns the prefix, the local date as yyyyMMdd, a dash, the time as HHmmss and .xml.
     * Calendar.MONTH is zero-based, hence the plus one. Example: 9 hours, 5 minutes and 3 seconds
     * give the time part 090503.
     */
    private String getFicheroTemporal(String prefijo){
    
	    GregorianCalendar calendario = new GregorianCalendar();
	
	    String fecha = rellenaCeros(new Integer(calendario.get(Calendar.YEAR)).toString(),4)+
	    	rellenaCeros(new Integer(calendario.get(Calendar.MONTH)+1).toString(),2)+
	    	rellenaCeros(new Integer(calendario.get(Calendar.DAY_OF_MONTH)).toString(),2);
	    String hora = rellenaCeros(new Integer(calendario.get(Calendar.HOUR_OF_DAY)).toString(),2)+
			rellenaCeros(new Integer(calendario.get(Calendar.MINUTE)).toString(),2)+
	    	rellenaCeros(new Integer(calendario.get(Calendar.SECOND)).toString(),2);
	    
	    return prefijo +fecha + "-" + hora+".xml";
    }
    
    /**
     * Left-pads with zeros to the given length, and longer text is returned unchanged. Example: 7
     * with length 2 gives 07.
     */
    private String rellenaCeros(String cadena,int longitud){
    	
    	String cadenaAux = cadena;
    	
    	while(cadenaAux.length()<longitud){
    		cadenaAux = "0"+cadenaAux;
    	}
    	
    	return cadenaAux;
    }

    
    
	/**
	 * Cancels a notification that is still in the created state, before any admission has moved it
	 * to sent. A blank reason gives ESN9027 and any other state ESN9028. If the emitter call
	 * throws, the four characters after ESN become the code, the state is kept and the message is
	 * returned. Otherwise the state becomes annulled with OK code and the emitter's answer is
	 * returned, which is OK when no emitter is registered.
	 */
	public String anularNotificacion(Long ncc, String motivo) {
			

		if( (motivo == null) || (motivo.trim().equalsIgnoreCase("")) ){
			return "ERROR: ESN9027";
		}


		try {
			NotificacionEntityLocal notificacion = getNotificacion(ncc);
			
			String estadoNotificacion = notificacion.getEstado();
			
			if(!estadoNotificacion.equals(Estados.ESTADO_NOTIFICACION_CREADA)){
				return "ERROR: ESN9028";
			}
			
			String resultado = "OK";
			
			// Reason and annulment date are stored first because notificarEstadoSistemaEmisor
			// sends that date to the emitter.
			notificacion.setMotivo(motivo);
			notificacion.setFechaAnulacion(new Date());
			
			try{
				logger.debug("Comunicando con el sistema emisor...");
				resultado = notificarEstadoSistemaEmisor(notificacion,Estados.ESTADO_NOTIFICACION_ANULADA);
				logger.info("Se ha comunicado la anulación de la notificacion "+ncc.toString() +
						" al emisor, con resultado "+resultado);
				
			}catch (SNException exc) {
				logger.error("Se ha producido un error al comunicar la anulacion al sistema emisor "+exc.getMessage()+" ."+exc);				
				String codError = exc.getMessage().substring(
						exc.getMessage().indexOf("ESN") + 3,
						exc.getMessage().indexOf("ESN") + 7);
				notificacion.setCodError(codError);
				
				return exc.getMessage();
			}
			
			notificacion.setEstado(Estados.ESTADO_NOTIFICACION_ANULADA);
			notificacion.setCodError(Errores.COD_ERROR_OK);
			
			return resultado;
	
		} catch (FinderException e) {
			// A missing notification gives ESN9010 and an EJBException ESN9999. Other SNException
			// messages, such as lookup failures, are returned as they are.
			logger.error("Error al anular la notificacion "+ncc+"- ERROR: ESN"+Errores.COD_ERROR_NOTIFICACION_NO_EXISTE +" ."+e);
			return "ERROR: ESN9010";
		} catch (EJBException e) {
			logger.error("Error al anular la notificacion "+ncc+"- ERROR: ESN"+Errores.COD_ERROR_INTERNO +" ."+e);
			return "ERROR: ESN9999";
		} catch (SNException e) {
			logger.error("Error al anular la notificacion "+ncc+"-"+e.getMessage()+" ."+e);
			return e.getMessage();
		}
	}
    
}
