/*
 * Local EJB home through which callers create the signature verification bean.
 */
package es.zallenex.sn.server.seguridad.verificacion;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ServicioVerificacionLocalHome extends EJBLocalHome {

	public ServicioVerificacionLocal create() throws CreateException;
}
