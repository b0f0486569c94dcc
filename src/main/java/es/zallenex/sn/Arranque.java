/*
 * Boots the embedded container with its data source and web-service resource, links the local
 * notification home into java:comp, creates the message folders and starts the scheduler, in that
 * order. arrancar returns the InitialContext so callers can look up beans. main keeps the JVM
 * alive afterwards.
 */
package es.zallenex.sn;

import es.zallenex.sn.planificador.GestorPlanificadorTareas;
import es.zallenex.sn.server.servicio.ServicioNotificacionesLocalHome;
import es.zallenex.sn.util.GestorPropiedades;

import java.io.File;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.LinkRef;

import org.apache.log4j.Logger;

/**
 * Arranque del sistema de notificaciones: despliega el modulo en OpenEJB embebido con la base de
 * datos HSQLDB en fichero de la propiedad baseDatos.url, hace lo que hacia el modulo web (la
 * referencia java:comp/env/ejb/ServicioNotificacionesLocal y el planificador) y sigue en marcha
 * hasta que se le para. La JVM necesita -Djdk.attach.allowAttachSelf=true.
 */
public class Arranque {

	private static Logger logger = Logger.getLogger(Arranque.class.getName());

	public static InitialContext arrancar() throws Exception {
		GestorPropiedades gestorPropiedades = GestorPropiedades.getInstance();
		Properties p = new Properties();
		// Creating an InitialContext with this factory is what starts OpenEJB inside this JVM, and
		// the properties put below act as its configuration.
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		p.put("openejb.jpa.init-entitymanager", "true");
		// Declares the data source snDS; its driver and URL are given through keys prefixed with
		// its name, and the URL is read from the properties on every start.
		p.put("snDS", "new://Resource?type=DataSource");
		p.put("snDS.JdbcDriver", "org.hsqldb.jdbcDriver");
		p.put("snDS.JdbcUrl", gestorPropiedades.leerPropiedad("baseDatos.url"));
		p.put("ClienteSistemaEmisorMAPService", "new://Resource?type=javax.xml.rpc.Service&class-name="
				+ "es.zallenex.sn.stubs.ServicioSistemaEmisorMAP");
		InitialContext ctx = new InitialContext(p);

		// Fuera de un bean java:comp/env no resuelve: el enlace lleva al nombre global de la home.
		Context comp = (Context) ctx.lookup("java:comp");
		// COMP_NAME must begin with "java:comp/", because that prefix is cut off before binding
		// relative to the java:comp context; for example "java:comp/env/ejb/X" is bound as
		// "env/ejb/X".
		comp.bind(ServicioNotificacionesLocalHome.COMP_NAME.substring("java:comp/".length()),
				new LinkRef("java:openejb/local/" + ServicioNotificacionesLocalHome.JNDI_NAME));

		// mkdirs creates missing parent folders and just returns false when the folder already
		// exists, so a restart over existing folders goes on.
		new File(gestorPropiedades.leerPropiedad("Mensajes_Entrantes.ruta")).mkdirs();
		new File(gestorPropiedades.leerPropiedad("Mensajes_Salientes.ruta")).mkdirs();

		// Started last, so the JNDI link and both folders already exist when the scheduler begins.
		GestorPlanificadorTareas.getInstance().inicia();
		logger.info("Sistema de notificaciones arrancado");
		return ctx;
	}

	public static void main(String[] args) throws Exception {
		arrancar();
		// Nothing ever calls notify on this local object, so the main thread waits here until the
		// process is stopped.
		Object espera = new Object();
		synchronized (espera) {
			espera.wait();
		}
	}
}
