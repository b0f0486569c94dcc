/*
 * Local EJB home from which callers obtain the signing service through create.
 */
package es.zallenex.sn.server.seguridad.firma;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ServicioFirmaLocalHome extends EJBLocalHome {

	public ServicioFirmaLocal create() throws CreateException;
}
