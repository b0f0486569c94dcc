/*
 * Local EJB home from which callers create the document encryption service.
 */
package es.zallenex.sn.server.servicio;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ServicioCifradoLocalHome extends EJBLocalHome {

	public ServicioCifradoLocal create() throws CreateException;
}
