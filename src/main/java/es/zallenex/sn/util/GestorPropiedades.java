package es.zallenex.sn.util;

import es.zallenex.sn.excepcion.SNException;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationFactory;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

/**
* Gestor de Propiedades: encargado de interactuar con el API de apache que gestiona
* los ficheros de propiedades, capaz de aceptar varios ficheros de propiedades a la vez
* y leer/escribir/actualizar.
* 
* <B>Al no tener setter para el xml de propiedades, solo admitira 1 xml de propiedades en el
* RAIZ del src.</B>
* 
*/
public class GestorPropiedades{

	//NOMBRE PARA EL FICHERO DE CONFIGURACION
    private static final String configName = "/config.xml";
	/**
	 * Sources declared in config.xml, combined into one. Set once in the constructor and read by
	 * every method.
	 */
	private CompositeConfiguration config = null;
	private Logger logger = null;
	/**
	 * Built on the first getInstance call. If the constructor throws, it stays null and the next
	 * call tries again.
	 */
	private static GestorPropiedades instance = null;
	
	/**
	 * Constructor privado. Solo admite el fichero xml configName
	 * (debe estar en RAIZ del src)
	 * @throws SNException
	 */
	private GestorPropiedades() throws SNException
	// ----------------------------------------------------
	{
		logger = Logger.getLogger(GestorPropiedades.class.getName());
		logger.debug("Instancio el gestor de propiedades ");
        URL configURL = null;
		//CARGAMOS LA CONFIGURACION
		try	{
			ConfigurationFactory factory = new ConfigurationFactory();
			//Utilizando el ClassLoader cargaremos el archivo de configuracion de igual manera a como lo hacemos con los .properties
			configURL = GestorPropiedades.class.getResource(configName);
			// getResource returns null when config.xml is not at the classpath root. toString then
			// throws the NullPointerException that is reported below as ESN6003.
			factory.setConfigurationFileName(configURL.toString());
            // The cast expects the factory to combine the declared sources into one
            // CompositeConfiguration. Any other result throws ClassCastException, which is not
            // caught here.
            config = (CompositeConfiguration) factory.getConfiguration();
		}
		catch(NullPointerException ex){
			logger.error("ERROR ESN6003: No se encuentra el fichero de configuracion: "+configURL);
            throw new SNException("ERROR ESN6003");
		} catch (ConfigurationException ex) {
			logger.error("ERROR ESN6004: Error en el fichero de configuracion: "+configURL);
            throw new SNException("ERROR ESN6004");
		}

	}

	//DEVUELVE LA INSTANCIA UNICA (SINGLETON)
	public static GestorPropiedades getInstance() throws SNException {
		if (instance==null){
			instance = new GestorPropiedades();
		}
		return instance;
	}

	
	/**
	 * Leemos la propiedad concreta.
	 * @param propiedad
	 * @return
	 */
	public String leerPropiedad(String propiedad){
		// Returns null when the key is absent from every source.
		String valor = config.getString(propiedad);
		logger.debug("Propiedad "+propiedad+"-"+valor);
		return valor;
	}
	
	
	/** 
	 * Devuelve las propiedades cuyo parametro contiene el argumento prefijo
	 * @param prefijo
	 * @see org.apache.commons.configuration.CompositeConfiguration#getProperties(String prefijo)
	 * @return HashMap<?,?>
	 * @throws NullPointerException
	 */
	public HashMap<?,?> leerPropiedades(String prefijo) throws NullPointerException
	// -------------------------------------------------------------------------
	{
		logger.debug("Propiedades "+prefijo);
		// getProperties reads the values of this one key, each written as name=value, into a
		// Properties. Changes to the returned HashMap do not reach the configuration.
		return new HashMap<Object,Object>(config.getProperties(prefijo));
	}
	
    /**
     * Actualiza el fichero de propiedades con los pares clave-valor del HashMap del parametro:
     * la clave es el nombre (String) de la propiedad y el valor un String con el valor de la propiedad; 
     * @param propiedades HashMap<?,?> con los pares clave-valor
     * @throws SNException
     */
    public void actualizarConfiguracion(HashMap<?, ?> propiedades)
    	throws SNException
    // ---------------------------------------------------------------
    {    	
    	logger.debug("Actualizando configuracion");
        //Buscamos el primer fichero de propiedades XML
        try { 
        	// Only the first source of type XMLConfiguration is updated. Sources of other types
        	// fail the cast and are skipped.
        	int num = config.getNumberOfConfigurations();
        	XMLConfiguration xmlConfig= null;
        	String nombre = "";
        	for (int i=0; i<num; i++){
        		try {
        			XMLConfiguration temp= (XMLConfiguration)config.getConfiguration(i);
                    // A source without a backing file makes getFile return null. The
                    // NullPointerException then ends the update as ESN6003.
                    nombre = temp.getFile().getName();
                    logger.debug("Configuracion encontrada "+nombre);

                    xmlConfig = temp;
                    break;
        		} catch(ClassCastException e){
        			logger.debug("Configuracion de tipo no XML, sigo buscando. "+nombre);
        		}
        	}
            // If no source is XML, xmlConfig is still null and this line throws, reported as
            // ESN6003. Autosave is off so the file is written once, at save, instead of on every
            // setProperty.
            xmlConfig.setAutoSave(false);
        	
            //Propiedades del HashMap ( String clave, String valor )
            Iterator<?> it= propiedades.keySet().iterator();
            while (it.hasNext()){
                // Keys and values must be Strings. Any other type throws ClassCastException, which
                // is not caught in this method.
                String prop= (String)it.next();
                String valor= (String)propiedades.get(prop);
                logger.debug("Asigno "+prop+"-"+valor);

                // A null value leaves the existing property unchanged; it never removes it.
                if (valor!=null)
                    xmlConfig.setProperty(prop, valor);

                logger.debug("Asignada "+prop+"-"+xmlConfig.getProperty(prop));
            }
            logger.debug("Finalizando actualizacion de la configuracion...");

            // Writes back to the file the XML source was loaded from, and a failure becomes
            // ESN6004. The properties set above have already changed the in-memory configuration
            // even if the save fails.
            xmlConfig.save();                
            logger.debug("mail.administradores-"+xmlConfig.getProperty("mail.administradores"));

        } catch (NullPointerException ex){
    		logger.error("ERROR ESN6003: No se encuentra el fichero de configuracion; ."+ex);
            throw new SNException("ERROR ESN6003");
        } catch (ConfigurationException  ex) {
    		logger.error("ERROR ESN6004: Error en el fichero de configuracion: "+ex);
            throw new SNException("ERROR ESN6004");
        }
    }
    
    /**
     * Devuelve las propiedades del primer fichero de configuracion xml encontrado
     * @return  HashMap<?,?>: con los valores clave-valor siendo valor un String que el valor de la propiedad con esta clave.
     * @throws NullPointerException
     */
    public HashMap<?, ?> getConfiguracion() throws NullPointerException {
    	logger.debug("Recuperando la configuracion");
    	int num= config.getNumberOfConfigurations();    	
    	logger.debug("Configuraciones "+num);
    	
    	// Stays empty if no source is XML, so the result is then an empty map.
    	Properties propiedades= new Properties();
    	XMLConfiguration xmlConfig= null;
    	String nombre= "";    	
    	
    	//Puede haber mas de un fichero de propiedades XML
    	for (int i=0; i< num; i++){
    		try {
    			xmlConfig= (XMLConfiguration)config.getConfiguration(i);
                // A null getFile here throws NullPointerException out of this method.
                nombre = xmlConfig.getFile().getName();
                logger.debug("Configuracion encontrada "+nombre);
                // Only the first XML source is copied; any later XML sources are ignored.
                propiedades= ConfigurationConverter.getProperties(xmlConfig);
                break;
    		} catch(ClassCastException e){
    			logger.info("Configuracion de tipo no XML, sigo buscando; ."+e);                
    		}
    	}

    	logger.debug("Devuelvo la configuracion con "+(propiedades.keySet()==null?"nulo":propiedades.keySet().size()+" propiedades"));
    	return new HashMap<Object,Object>(propiedades);
    }
}
