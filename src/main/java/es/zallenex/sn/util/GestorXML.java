package es.zallenex.sn.util;

import es.zallenex.sn.excepcion.SNException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;

/**
 * Singleton that turns objects into XML and back with Castor. Mappings are cached by the name of
 * the property that holds their file path, and unmarshallers by mapping name plus class name.
 * Marshallers are built anew on every call, since each is bound to its own output.
 */
public class GestorXML {

    // ----------------------
    // CONSTANTES
    // ----------------------
    private static final String propLogUnmarshaller = "Log_Unmarshaller";

    // ---------------------
    // ATRIBUTOS
    // ---------------------

    //LOGS DE LOS UNMARSHALLER
    private static String logUnmarshaller;
    //MAPPINGS CARGADOS, para ir acumulando
    private HashMap<String,Mapping> mappings= new HashMap<String,Mapping>();
    /**
     * The key is the mapping name and class name joined with nothing between them, e.g. "m1" +
     * "a.B" gives "m1a.B".
     */
    private HashMap<String,Unmarshaller> unmarshallers= new HashMap<String,Unmarshaller>();
    private Logger logger= null;
    private GestorPropiedades gestorPropiedades= null;
    private static GestorXML instance= null;


    //--------------------------------
    // METODOS
    //--------------------------------
    /**
     * Devuelve la unica instancia de esta clase (singleton).
     * @return GestorXML: la instancia unica
     * @throws SNException
     */
    public static GestorXML getInstance() throws SNException
    // -----------------------------------------------------
    {
        // If the constructor throws, instance stays null and the next call tries again.
        if (instance==null){
            instance= new GestorXML();
        }
        return instance;
    }

    /**
     * Constructor privado para el singleton
     * @throws SNException
     */
    private GestorXML() throws SNException
    // -----------------------------------
    {
        // Obtained first because mapping paths and the log path are read through it. Its
        // SNException passes through unchanged.
        gestorPropiedades = GestorPropiedades.getInstance();
        logger= Logger.getLogger(GestorXML.class.getName());
        logger.debug("Instancio el gestorXML");

        //Mostramos los logs solo en el caso de nivel debug
        if (logger.isDebugEnabled()){
            // Read only when debug is on at construction time. Otherwise logUnmarshaller stays
            // null, and opening the log in getUnmarshaller fails, which is only logged.
            logUnmarshaller= gestorPropiedades.leerPropiedad(propLogUnmarshaller);
        }
    }


    /**
     * Carga el mapping cuya ruta indica la propiedad mappingName y lo guarda en el hashmap.
     * <br/><b>No</b> controlamos la sobreescritura del mapping (si el mapping ya estaba
     * cargado se sobreescribe por el nuevo)
     * @param mappingName: String nombre de la propiedad con la ruta del fichero de mapeo
     * @throws SNException
     */
    private void loadMapping(String mappingName) 
        throws SNException
    {
        // The property must exist, since its value goes straight to FileReader; a relative path
        // resolves against the working directory. Every call replaces any Mapping already stored
        // under this name.
        try {
            Mapping mapping= new Mapping();
            //Leemos del properties la ruta del fichero necesario
            String path= gestorPropiedades.leerPropiedad(mappingName);
            //A partir del fichero de mapping cargamos el mapping
            FileReader lector = new FileReader(path);
            try {
                mapping.loadMapping(new InputSource(lector));
            } finally {
                lector.close();
            }
            logger.debug("Cargado mapping "+mappingName);
            //Anadimos el mapping al HashMap
            mappings.put(mappingName, mapping);
        } catch (IOException e){
            logger.error("ERROR ESN6005: No se puede leer el fichero de mapeo para "+mappingName+", "+e);
            throw new SNException("ERROR ESN6005");
        } catch (MappingException e){
            logger.error("ERROR ESN6006: Error al crear el mapping "+mappingName+", "+e);
            throw new SNException("ERROR ESN6006");
        }
    }

    /**
     * Devuelve el formato por defecto deseado para el xml de salida.
     * @param cdataList: ArrayList todos los elementos que guarden informacion CDATA.
     * @return OutputFormat: configurado con el formato esperado.
     */
    private OutputFormat getOutputFormat(ArrayList<?> cdataList)
    //--------------------------------------------------------------
    {
        // Output method xml, with indenting on.
        OutputFormat format= new OutputFormat("xml", null, true);
        //Encoding por defecto
        String enc= null;
        format.setEncoding(enc);

        //cdataLista no nulo y con contenido
        if (cdataList!=null && cdataList.size()>0){
            String[] cdata= new String[cdataList.size()];
            cdataList.toArray(cdata);
            // Listed elements are written as CDATA sections with their text not escaped. A null or
            // empty list marks none.
            format.setCDataElements(cdata);
            format.setNonEscapingElements(cdata);
        }
        return format;
    }

    /**
     * Devuelve el marshaller con la estructura de mapping del fichero que se le indique
     * y que escribe en el ContentHandler de salida.
     * @param handler: ContentHandler con la estructura de salida
     * @param mapping: nombre del mapping
     * @return Marshaller: para añadir valores a marshal
     * @throws SNException. "ERROR ESN9999" cuando no se puede crear el objeto Marshaller porque falla el serializer de salida 
     */
    private Marshaller getMarshaller(ContentHandler handler, String mapping)
        throws SNException
    //-------------------------------------------------------------------------------
    {
    	try {
            // Loads the mapping only on first use of this name. Later marshallers reuse the cached
            // Mapping.
            if (!mappings.containsKey(mapping)){
            	loadMapping(mapping);
            }
            Mapping map= mappings.get(mapping);
            logger.debug("Mapping cargado "+(mapping!= null));

            //Creamos el marshaller con el serializador
            Marshaller marshaller= new Marshaller(handler);
            marshaller.setMapping(map);
            // Produces a whole document, with start and end of document, not a fragment.
            marshaller.setMarshalAsDocument(true);
            marshaller.setMarshalExtendedType(false);
            marshaller.setValidation(false);
            // No xsi:type attributes are written, and objects are not validated before writing.
            marshaller.setSuppressXSIType(true);
            logger.debug("Marshaller creado "+(marshaller!=null));
            return marshaller;
        } catch (IOException e){
            logger.error("ERROR ESN9999: No se puede crear el marshaller por no poder crear el serializer,"+e);
            throw new SNException("ERROR ESN9999");
        } catch (MappingException e){
            logger.error("ERROR ESN6006: No se puede crear el marshaller por un error en el fichero de mapeo "+mapping+", "+e);
            throw new SNException("ERROR ESN6006");
        }
    }


    /**
     * Devuelve el objeto marshaller donde vuelcas la informacion: el marshalling generara una estructura XML en writer con el mapping
     * @param mapping: String con el nombre del fichero de mapeo con la estructura 
     * @param writer: Writer de salida de los datos de marshalling
     * @return Marshaller. "ERROR ESN9999" cuando no se puede crear el objeto Marshaller porque falla el serializer de salida 
     */
    public Marshaller getMarshaller(String mapping, Writer writer)
        throws SNException
    //----------------------------------------------------
    {
        return getMarshaller(mapping, writer, null);
    }

    /**
     * Devuelve el objeto marshaller donde vuelcas la informacion: el marshalling generara una estructura XML con 
     * el mapping
     * Las entidades que son CDATA se indican en cdataList.
     * @param mapping: String con el nombre del fichero de mapeo con la estructura 
     * @param writer: Writer con la informacion construida del marshalling
     * @param cdataList: ArrayList con todos los elementos donde guardar propiedades CDATA (si es null no se marca ningun campo CDATA)
     * @return Marshaller.  "ERROR ESN9999": No se puede crear el marshaller por no poder crear el serializer
     */
    public Marshaller getMarshaller(String mapping, Writer writer, ArrayList<?> cdataList)
        throws SNException
    //------------------------------------------------------------------------
    {
    	try {
            //Formato de la salida
            OutputFormat format= getOutputFormat(cdataList);
            //Generamos un serializador con el formato especificado
            XMLSerializer serializer= new XMLSerializer(writer, format);
            //Necesitamos el contenthandler para crear el marshaller
            ContentHandler handler= serializer.asContentHandler();

            // asContentHandler can throw IOException, which is mapped to ESN9999 below.
            return getMarshaller(handler, mapping);
        } catch (IOException e){
            logger.error("ERROR ESN9999: No se puede crear el marshaller por no poder crear el serializer, "+e);
            throw new SNException("ERROR ESN9999");
        }
    }


    /**
     * <B>METODO DE USO</B>.
     * <br/>
     * Devuelve el objeto marshaller donde vuelcas la informacion: el marshalling generará una estructura XML en os con el mapping
     * @param mapping: String con el nombre del fichero de mapeo con la estructura 
     * @param os: OutputStream de salida de los datos de marshalling
     * @return Marshaller
     * @throws SNException
     */
    public Marshaller getMarshaller(String mapping, OutputStream os)
        throws SNException
    //----------------------------------------------------
    {
        // null means no element is marked CDATA.
        return getMarshaller(mapping, os, null);
    }


    /**
     * Genera sobre os el marshaller con el esquema existente en el mapping marcado para los 
     * campos definidos en el ArrayList como CDATA.
     * @param mapping: nombre del esquema con el que se sacara la informacion el marshaller en salida
     * @param os: OutputStream salida de los datos marshalleados
     * @param cdataList: ArrayList con todos los elementos donde guardar propiedades CDATA (si es null no se marca ningun campo CDATA)
     * @return Marshaller: al que se puede anadir entidades para marshall
     * @throws SNException
     */
    public Marshaller getMarshaller(String mapping, OutputStream os, ArrayList<?> cdataList)
        throws SNException
    //----------------------------------------
    {
    	try {
            //Formato de la salida
            OutputFormat format= getOutputFormat(cdataList);
            //Generamos un serializador con el formato especificado
            XMLSerializer serializer= new XMLSerializer(os, format);
            //Necesitamos el contenthandler para crear el marshaller
            ContentHandler handler= serializer.asContentHandler();

            return getMarshaller(handler, mapping);
        } catch (IOException e){
            logger.error("ERROR ESN9999: No se puede crear el marshaller por no poder crear el serializer, "+e);
            throw new SNException("ERROR ESN9999");
        }
    }


    /**
     * Devuelve el UnMarshaller para la clase especificada con el mapping indicado.
     * @param mapping: nombre del mapping
     * @param className: clase a la que unmarshallear el XML
     * @return
     * @throws SNException
     */
    public Unmarshaller getUnmarshaller(String mapping, String className)
        throws SNException
    //---------------------------------------------------------------------
    {
    	try{
            Unmarshaller unmar= null;
            //Clave compuesta de mapping y className
            String clave= mapping+className;

            //Si existe el unmarshaller lo devolvemos
            if (unmarshallers.containsKey(clave)) {
                unmar= unmarshallers.get(clave);
                logger.debug("Tengo el unmarshaller guardado");
            } else {
                //Cargamos en HashMap el mapping
                loadMapping(mapping);
                // The class must be loadable from this class's loader; otherwise
                // ClassNotFoundException becomes ESN9999.
                unmar= new Unmarshaller(Class.forName(className));
                logger.debug("Unmarshaller creado con logger "+logger.isDebugEnabled());
                //Debug para unmarshaller (en el log) para los niveles de log adecuados.
                try {
                    if (logger.isDebugEnabled()) {
                        unmar.setDebug(true);
                        logger.debug("Log unmarshaller: "+logUnmarshaller);
                        unmar.setLogWriter(getLogFile(logUnmarshaller));
                    }
                } catch (Exception ex) {
                    logger.error("No se puede encontrar el fichero de log del unmarshaller "+ex);
                }

                //Recuperamos el mapping
                unmar.setMapping(mappings.get(mapping));
                // Input elements with no mapping are skipped instead of ending the unmarshal.
                unmar.setIgnoreExtraElements(true);
                unmar.setValidation(false);
                logger.debug("Unmarshaller creado "+(unmar!=null));

                // Stored only after full setup. A MappingException above leaves nothing cached, so
                // the next call retries.
                unmarshallers.put(clave, unmar);
            }
            return unmar;
        } catch (MappingException e){
            logger.error("ERROR ESN6006: No se puede crear el unmarshaller por un error en el fichero de mapeo "+mapping+", "+e);
            throw new SNException("ERROR ESN6006");
        } catch (ClassNotFoundException e){
            logger.error("ERROR ESN9999: No se puede crear el unmarshaller por no encontrar la clase "+className+", "+e);
            throw new SNException("ERROR ESN9999");
        }
    }


    /**
     * Obtiene el fichero de logs para unmarshaller (en modo anadir) escribiendo antes un separador con la fecha
     * @param logName: ruta del fichero log
     * @return PrintWriter: sobre el fichero de log
     * @throws FileNotFoundException
     * @throws IOException
     */
    private PrintWriter getLogFile(String logName)
    	throws FileNotFoundException, IOException
    // --------------------------------------------------------
    {
        // Uses the platform's default pattern and locale.
        SimpleDateFormat df= new SimpleDateFormat();
        String separador= "\n------------------------------------";
        separador += df.format(new Date());
        separador += "-------------------------------------------\n";
        File file= new File(logName);
        logger.debug("Fichero log  "+logName);
        // Append mode: each new unmarshaller adds a dated separator to the same file and opens its
        // own stream on it.
        FileOutputStream fos= new FileOutputStream(file, true);
        // The separator bytes use the platform default charset.
        fos.write(separador.getBytes());
        // The PrintWriter has no autoflush, so text reaches the file only when it is flushed or
        // closed.
        return new PrintWriter(fos);
    }
}
