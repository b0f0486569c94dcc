package es.zallenex.sn.util;

import es.zallenex.sn.excepcion.SNException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
* 
* Clase que localiza el Home pedido a un contexto EJB
* <br/>
* Evita hacer lookups repetidos guardando en cache las referencias obtenidas.
* <br/>
* Comprueba que la clase del home es la que se espera.
*
*/

public class ServiceLocator {

	//Contexto JNDI para los lookups
	private InitialContext context = null;
	/**
	 * The caches are static and shared by all instances; each instance keeps its own JNDI context.
	 */
	private Logger logger = Logger.getLogger(ServiceLocator.class);
	//Map de home instances compartidas
	private static Map<String, Object> ejbHomes = Collections.synchronizedMap(new HashMap<String, Object>());

	//Map de local home instances compartidas
	private static Map<String, Object> ejbLocalHomes = Collections.synchronizedMap(new HashMap<String, Object>());

	/**
	* Constructor por defecto
	*
	*/
	public ServiceLocator() throws SNException  {
		try {
			context = new InitialContext();
			logger.debug("Instancio el service locator");

		} catch (NamingException ne) {
			logger.error("ERROR ESN9999; ."+ne);
			throw new SNException("ERROR ESN9999");
		}
	}

	/**
	* Devuelve la instancia del Home indicado por name. Creamos el objeto la primera vez que se accede
	* comprobandose la compatibilidad del tipo.
	*
	* @param name nombre de la instancia en el JNDI
	* @param clazz clase esperada del home
	* @return Home Instancia del home
	* @throws SNException ERROR ESN9999
	*/
	public EJBHome getHome(String name, Class<?> clazz)
		throws SNException
	{
		// clazz must not be null, because it is dereferenced here before any lookup.
		logger.debug("Busco la referencia home: name= "+name+"; clase= "+clazz.getName());

		//Utilizamos el caché local de homes
		Object home = ejbHomes.get(name);

		// Check and put are separate steps. Two threads that miss at once both look up, and the
		// later put replaces the earlier one.
		if (home == null){
			try {
				logger.debug("Busco la nueva referencia home "+name);
				Object obj= context.lookup(name);
				logger.debug("Referencia home "+obj);
				// narrow returns an object of type clazz for a remote reference, and a mismatch
				// throws ClassCastException, reported as ESN9999. The cache is keyed by name only,
				// so a later call with the same name gets this object whatever clazz it passes.
				home= PortableRemoteObject.narrow(obj, clazz);
				ejbHomes.put(name, home);

			} catch (NamingException e){
				logger.error("ERROR: ESN9999; ."+e);
				throw new SNException("ERROR: ESN9999");
			} catch (ClassCastException e){
				logger.error("ERROR: ESN9999 Instancia home no es lo que se esperaba, se esperaba..."+clazz.getName()+"; ."+e);
				throw new SNException("ERROR: ESN9999");
			}
		}
		return (EJBHome)home;
	}

	/**
	 * Devuelve la referencia al servicio local que recibe como argumento (alias en el ENC)
	 * @param name: alias del path JNDI
	 * @return EJBLocalHome
	 */
	public EJBLocalHome getLocalHome(String name)
	   throws SNException
    {
		logger.debug("La instancia local home "+name);
		Object obj = ejbLocalHomes.get(name);
        if (obj == null) {
        	logger.debug("Creo la instancia local home "+name);
			try {
				obj = context.lookup(name);
				
			} catch (NamingException e){
				logger.error("ERROR: ESN9999; ."+e);
				throw new SNException("ERROR: ESN9999");
			}
            ejbLocalHomes.put(name, obj);
        }
		try {
			return (EJBLocalHome)obj;
		} catch (ClassCastException e){
			logger.error("ERROR: ESN9999 Instancia home no es lo que se esperaba..."+(obj!=null?obj.getClass().getName():"nulo")+"; ."+e);
			throw new SNException("ERROR: ESN9999");
		}
    }
}
