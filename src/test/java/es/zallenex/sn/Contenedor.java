/*
 * Starts an embedded OpenEJB container from the test classpath and lets tests seed its database.
 * arrancar prepares the temporary files first, then declares the snDS data source on an in-memory
 * HSQLDB and a stub class for the ClienteSistemaEmisorMAPService resource; insertar runs one
 * parameterised statement on that data source.
 */
package es.zallenex.sn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Arranca OpenEJB embebido con el modulo y una base de datos HSQLDB en memoria; cada clase de prueba
 * corre en su propia JVM con su contenedor, y cerrar el contexto lo destruye.
 */
public class Contenedor {

	public static InitialContext arrancar() throws Exception {
		Entorno.preparar();
		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		// destroy makes closing the InitialContext shut down the container along with its
		// in-memory database.
		p.put("openejb.embedded.initialcontext.close", "destroy");
		p.put("openejb.jpa.init-entitymanager", "true");
		p.put("snDS", "new://Resource?type=DataSource");
		p.put("snDS.JdbcDriver", "org.hsqldb.jdbcDriver");
		p.put("snDS.JdbcUrl", "jdbc:hsqldb:mem:sn");
		p.put("ClienteSistemaEmisorMAPService", "new://Resource?type=javax.xml.rpc.Service&class-name="
				+ "es.zallenex.sn.stubs.ServicioSistemaEmisorMAP");
		return new InitialContext(p);
	}

	/** Inserta una fila de referencia (procedimiento, sistema emisor, tipo de correspondencia). */
	public static void insertar(Context ctx, String sql, Object... valores) throws Exception {
		DataSource ds = (DataSource) ctx.lookup("openejb:Resource/snDS");
		Connection con = ds.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < valores.length; i++) {
				// JDBC parameters are numbered from 1, so valores[0] binds the first placeholder.
				ps.setObject(i + 1, valores[i]);
			}
			ps.executeUpdate();
		} finally {
			// The connection is closed in finally even when the statement fails.
			con.close();
		}
	}
}
