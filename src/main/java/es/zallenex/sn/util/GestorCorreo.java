package es.zallenex.sn.util;

import es.zallenex.sn.excepcion.SNException;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Singleton holding one JavaMail Session: the JNDI-bound one if present, otherwise one built from
 * the SMTP_ properties.
 */
public class GestorCorreo {
	
	/**
	 * Instancia de esta clase para patron Singleton
	 */
	private static GestorCorreo instance; 
	
	private Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Objeto de sesión de JavaMail
	 */
	private Session session;

	private GestorCorreo()
			throws SNException {
		// Obtener la sesión de correo
			try
			{ 	
				/*
				 * Si hay un servicio de correo registrado utilizarlo, en otro caso utilizar las 
				 * propiedades de configuración.			 
				 */
				Context initCtx = new InitialContext(); 
				// A failed lookup is only logged; session stays null and the properties branch
				// below runs.
				session = (Session) initCtx.lookup("java:comp/env/mail/DefaultMail");
			}
			catch(NamingException e)
			{
				logger.error(e);
			}
			
			if (session == null )
			{
				logger.info("No se ha encontrado el servicio de correo, configurando desde propiedades");
				
				// No existe un servicio de correo registrado, utilizar las
				// propiedades de configuración
				GestorPropiedades gestorPropiedades = GestorPropiedades.getInstance();
				String host = gestorPropiedades.leerPropiedad ( "SMTP_Host" );
				String usuario = gestorPropiedades.leerPropiedad ( "SMTP_Usuario" );
				String clave = gestorPropiedades.leerPropiedad ( "SMTP_Clave" );

				Properties props = new Properties();
				logger.debug("Host correo " + host);
				props.put("mail.smtp.host", host);
				logger.debug("Usuario correo " + usuario);
				// Authentication is enabled only when both user and password are set.
				if(usuario!= null && clave != null){
					props.put("mail.smtp.auth", "true");
					props.put("mail.smtp.user", usuario);
				}
				// getDefaultInstance returns the JVM-wide shared session; if it already exists,
				// these properties are ignored.
				session = Session.getDefaultInstance(props, null);

				if(usuario!= null && clave != null){
					// Port -1 means the default port. The credentials are registered under the key
					// the transport looks up on connect: this host and user (mail.smtp.user), without
					// the password.
					URLName url = new URLName("smtp", host, -1, null, usuario, null);
					session.setPasswordAuthentication(url,
						 new PasswordAuthentication(usuario, clave));
				}
			}
			// Habilitar modo debug en los traces del conector JavaMail
			if(logger.isDebugEnabled()){
				// JavaMail debug output follows the log level as it was at construction.
				session.setDebug(true);
			}

	}
	public static synchronized GestorCorreo getInstance()
	throws SNException
	{
		if(instance == null){
			instance = new GestorCorreo();	
		}
		return instance;
	}

	/**
	 * Generación de envío de un correo electrónico. El correo es enviado desde el servicio
	 * SMTP especificado en el properties de configuración o desde una sesión de JNDI
	 * @param file
	 * @param body
	 * @param subject
	 * @param from
	 * @param to
	 * @param cc
	 * @param bcc
	 * @throws SNException
	 * @see GestorPropiedades
	 */

	public void envia(File file, String body, String subject, String from,
			List to, List cc, List bcc)
			throws SNException {
		try {
			Message msg = new MimeMessage(session);

			// Establecer remitente
		   try
		   {
				// Only NullPointerException is caught here. An invalid address throws
				// AddressException, a MessagingException, so the outer handler catches it and
				// nothing is sent.
				InternetAddress ia = new InternetAddress(from);
				msg.setFrom(ia);
		   }
		   catch(NullPointerException e)
		   {
			   logger.error(e);
		   }
	
	       // Establecer destinatarios
	       if(to != null && to.size() >0)
	       {
	    	   // Unparseable addresses are dropped by getAddresses instead of failing the send.
	    	   InternetAddress[] addressTo = getAddresses(to);
	    	   msg.setRecipients(Message.RecipientType.TO, addressTo);
	       }
	       if(cc != null && cc.size() >0)
	       {
		       InternetAddress[] addressCc = getAddresses(cc);
		       msg.setRecipients(Message.RecipientType.CC, addressCc);
	       }
	       if(bcc != null && bcc.size() >0)
	       {
		       InternetAddress[] addressBcc = getAddresses(bcc);
		       msg.setRecipients(Message.RecipientType.BCC, addressBcc);
	       }

	       // Establecer asunto
	       msg.setSubject(subject);

	       // Establecer texto y archivo adjunto
		   msg.setSentDate(new Date());
		   msg.setText(body);
		   
		   // A null or empty file sends plain text. Otherwise the body and the attachment go as
		   // two MIME parts, and setContent replaces the text set above.
		   if( file == null || file.length() == 0)
		   {
			    msg.setText(body);
		   				logger.debug("Correo: archivo vacio");
		   }
		   else
		   {
				// Crear una X-Part part para el mensaje
			    Multipart multipart = new MimeMultipart();

			    // Crear el mensaje
			    BodyPart messageBodyPart = new MimeBodyPart();
			    messageBodyPart.setText(body);
			    multipart.addBodyPart(messageBodyPart);
				
				// Añadir la parte que contiene el archivo
			    messageBodyPart = new MimeBodyPart();
			    DataSource source = new FileDataSource(file);
			    messageBodyPart.setFileName(file.getName());
			    messageBodyPart.setDataHandler(new DataHandler(source));
				multipart.addBodyPart( messageBodyPart );
				
				// Actualizar el mensaje
				msg.setContent( multipart );				   
		   }

		   Transport.send( msg );

		}
		catch(MessagingException e)
		{
			// Send failures reach the caller as ESN9000.
			logger.error(e);
			throw new SNException("ERROR: ESN9000");
		}
	}
	/**
	 * Obtención de la lista de destinatarios
	 * @param to
	 * @return direcciones válidas de la lista
	 */
	private InternetAddress[] getAddresses(List to) {
		   // Elements must be Strings. The result holds only addresses that parsed and is empty if
		   // none did.
		   Vector address = new Vector();
		   InternetAddress ia;
		   Iterator it = to.iterator();
		   String dir ;
		   while(it.hasNext())
		   {
		   		dir = (String)it.next();
				try {
					ia = new InternetAddress(dir);
					address.add(ia);
				} catch (AddressException e) {
					logger.error("El mensaje no se ha podido enviar a todos los " +
										"destinatarios, "+ dir +
										" no es una direccion correcta; ." +e);
				}
		   }
		   InternetAddress[] addressTo = new InternetAddress[address.size()];
		   address.toArray(addressTo);
		   return addressTo;
	}
}
