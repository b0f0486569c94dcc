/*
 * Runs scheduled jobs described in an XML file whose path comes from the configPlanificador
 * property. The single instance reads the file with Castor into infoTareas, keyed by task name.
 * inicia creates a task object for each entry by reflection, schedules it on one shared Timer and
 * records it in tareas. actualiza stops the running tasks, rewrites the file from a new map of
 * task descriptions, rebuilds infoTareas from that list and starts the tasks again. The
 * constructor loads infoTareas, so it exists before any start or stop.
 */
package es.zallenex.sn.planificador;

import com.jallano.library.scheduler.SchedulerTask;
import com.jallano.library.scheduler.SchedulerTaskInfo;
import com.jallano.library.scheduler.SchedulerTasks;
import com.jallano.library.scheduler.SchedulerUtil;

import es.zallenex.sn.excepcion.SNException;
import es.zallenex.sn.util.GestorPropiedades;
import es.zallenex.sn.util.GestorXML;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;


public class GestorPlanificadorTareas {
    
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Task descriptions keyed by task name; a later entry with the same name replaces an earlier
     * one.
     */
    private HashMap<String,SchedulerTaskInfo> infoTareas;
    /**
     * Task objects created at start, keyed by the same names as infoTareas; an entry is removed
     * when its task is stopped by name.
     */
    private HashMap<String,SchedulerTask> tareas;
    private GestorPropiedades gestorPropiedades;
    private GestorXML gestorXML;
    /**
     * Shared by all scheduled tasks; created lazily in launchTimer and cleared by para.
     */
    private Timer timer = null;

    private static GestorPlanificadorTareas instance;
    
    /**
     * Castor mapping name used both to read and to write the configuration file.
     */
    private static final String mappingPlanificador = "planificador";
    /**
     * Root class the unmarshaller builds from the configuration file.
     */
    private static final String claseListaTareas = "com.jallano.library.scheduler.SchedulerTasks";
    /**
     * Path of the XML file, read once in the constructor and used both for loading and for
     * rewriting.
     */
    private String configPlanificador;
    

    /**
     * A missing file fails with ESN6005 and unparsable content with ESN6006. In either case
     * getInstance fails and instance stays null.
     */
    private GestorPlanificadorTareas() throws SNException{

    	gestorPropiedades = GestorPropiedades.getInstance();
    	gestorXML = GestorXML.getInstance();
    	
        this.configPlanificador = gestorPropiedades.leerPropiedad("configPlanificador");
        
        loadTareas();
    }
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return null;
    }    
    
    /**
     * Synchronized so that concurrent first calls build only one instance. After a failed
     * construction, the next call tries again.
     */
    public static synchronized GestorPlanificadorTareas getInstance() throws SNException{
    	
	    if (instance==null){
	        instance = new GestorPlanificadorTareas();
	    }
	    
	    return instance;
	}

    /**
     * Cancels the whole timer first, so a second inicia does not leave the earlier tasks running
     * beside the new ones. It then starts each name in infoTareas.
     */
    public void inicia() throws SNException{
    	logger.debug("Iniciando el planificador...");
       para();
       tareas = new HashMap<String,SchedulerTask>(); 
       arrancaTareas();
       logger.debug("..planificador iniciado");
    }

    /**
     * Order matters here. Running tasks are stopped under the old names before infoTareas is
     * replaced, and the file is written before the tasks are started. The timer itself is kept.
     * The values of tasksMap must be SchedulerTaskInfo objects; its keys are ignored, because
     * entries are keyed again by getTaskName.
     */
    public void actualiza(HashMap<?, ?> tasksMap) throws SNException{
    	logger.debug("Actualizando las tareas");
    	para_todas();
    	infoTareas = new HashMap<String,SchedulerTaskInfo>(); 
        tareas = new HashMap<String,SchedulerTask>(); 
        logger.debug("Actualizando las tareas, antes de modificar el xml");
        modificaTareas(tasksMap);
        logger.debug("Tareas planificadas, ahora las arranco");
        arrancaTareas();
    }
    
    /**
     * Cancelling the timer drops every task scheduled on it. A cancelled Timer refuses new tasks,
     * which is why the field is cleared.
     */
    public void para(){
    	logger.info("Parando el planificador...existe timer "+(this.timer!=null));
        if (this.timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Stops each name known in infoTareas. A name with no started task is logged by para(String)
     * and skipped.
     */
    public void para_todas(){
    	Iterator<String> it = this.infoTareas.keySet().iterator();
    	String tarea = null;
        while (it.hasNext()) {
        	tarea = it.next();
        	
        	para(tarea);
        }
    }
    
    /**
     * A name not in tareas, or a tareas map not yet built, shows up as NullPointerException, which
     * is logged and not thrown. Cancelling one task leaves the shared timer running for the
     * others.
     */
    public void para(String tarea){
    	try{
	    	SchedulerTask task = tareas.get(tarea);
	        task.cancel();
	        tareas.remove(tarea);
    	}catch (NullPointerException e){
    		logger.error("La tarea "+tarea+" no se puede parar porque no existe; ."+e);
    	}
    }
    
    /**
     * Starts with a new tareas map, so afterwards only names from vectorTareas are listed. An
     * unknown name reaches createSchedulerTask as null and comes back as ESN6000. Like any task
     * that cannot be built or timed, it is logged and the loop continues. A null vectorTareas is
     * logged as having no tasks. Only the log reports how many tasks were scheduled.
     */
    public void arrancaTareas(Vector<String> vectorTareas) {
    	logger.debug("Arrancando tareas del planificador");
    	
    	tareas = new HashMap<String,SchedulerTask>(); 
    	
    	try {
            int numTareas = 0;
            Iterator<String> it = vectorTareas.iterator();
            String tarea = null;
            while (it.hasNext()) {
            	tarea = it.next();
            	SchedulerTaskInfo taskInfo = infoTareas.get(tarea);
                logger.debug("Tengo la tarea..."+(taskInfo!=null));
                try{
                    SchedulerTask task = createSchedulerTask(taskInfo);
                    tareas.put(tarea, task);
                    if(launchTimer(task, taskInfo)) {
                        numTareas++;
                    }
                }catch (NullPointerException e){
                	logger.error("No se puede arrancar la tarea "+tarea+" porque no existe; ."+e, e);
                	throw e;
                } catch (SNException e) {
					logger.error(e);
				}
            }
            logger.info("Se han arrancado " + numTareas + " tareas");
        }
    	catch (NullPointerException e){
    		logger.error("No hay tareas que lanzar; ."+e);
    	}
    		
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String,SchedulerTaskInfo> getInfoTareas() {
        return this.infoTareas;
    }

    /**
     * A key-set view, so it follows later starts and stops.
     */
    public Set<String> getRunningTasks() {
        return this.tareas.keySet();
    }
    
    

    /**
     * Writes the new list over the configuration file, then rebuilds infoTareas from the same
     * in-memory list, so the file and the map agree. The file is truncated when it is opened. A
     * file that cannot be opened gives ESN6005, and a marshalling failure gives ESN6006.
     */
    private void modificaTareas(HashMap<?, ?> tasksMap)
    throws SNException {
    	
        SchedulerTasks tasks = new SchedulerTasks();
    	
    	logger.debug("Modificando tareas planificadas");
    	
    	FileOutputStream fos = null;
    	try{
    		File configFile = new File(this.configPlanificador);
	    	fos = new FileOutputStream(configFile);
	    	
	    	logger.debug("Tengo el fichero de configuracion");
	    	
	    	Marshaller mar = gestorXML.getMarshaller(mappingPlanificador, fos);
	    	
	    	// Only the values are stored, in the order the map iterates them.
	    	tasks.setTasksList(new Vector<Object>(tasksMap.values()));
	    	
	    	logger.debug("Tengo "+tasks.getTasksList().size()+" tareas");
            mar.marshal(tasks);

    	}catch (MarshalException e){
    		logger.error("ERROR: ESN6006"+"; ."+e);
			throw new SNException("ERROR: ESN6006");
		}catch (ValidationException e){
			logger.error("ERROR: ESN6006"+"; ."+e);
			throw new SNException("ERROR: ESN6006");
		} catch (FileNotFoundException e) {
			logger.error("ERROR: ESN6005"+"; ."+e);
			throw new SNException("ERROR: ESN6005");
		} finally {
			// Closed even when marshalling fails, before infoTareas is touched.
			cerrar(fos);
		}
    	
    	// After a failed write this block is not reached, so infoTareas stays as actualiza left
    	// it, an empty map.
    	try{
	    	infoTareas = new HashMap<String,SchedulerTaskInfo>();
	    	Iterator<?> it = tasks.getTasksList().iterator();
	    	
	    	SchedulerTaskInfo info = null;
	        while (it.hasNext()) {
	            info = (SchedulerTaskInfo)it.next();
	            
	        	infoTareas.put(info.getTaskName(), info);
	        	
	        }
	        
	        logger.debug("Tengo las tareas..."+(infoTareas!=null?infoTareas.size():0));
        }catch (NullPointerException e){
        	logger.info("No se pueden arancar las tareas, no hay tareas para arrancar");
        }        
    }
    

    /**
     * Reads the file into a SchedulerTasks object and indexes its entries by task name. Content
     * with no task list gives an empty infoTareas instead of an error.
     */
    private void loadTareas()
    throws SNException {
    	
        Unmarshaller unmar = gestorXML.getUnmarshaller(mappingPlanificador, claseListaTareas);
        SchedulerTasks tasks = null;
        
    	try{
            File configFile=new File(configPlanificador);
            FileInputStream input = new FileInputStream(configFile);
            // The stream is closed before the entries are examined, whether or not unmarshalling
            // succeeds.
            try {
            	tasks = (SchedulerTasks)unmar.unmarshal(new InputSource(input)); 
            } finally {
            	cerrar(input);
            }
            
	    	infoTareas = new HashMap<String,SchedulerTaskInfo>();
	        try{
	        	Iterator<?> it = tasks.getTasksList().iterator();
	        	SchedulerTaskInfo info = null;
		        while (it.hasNext()) {
		            info = (SchedulerTaskInfo)it.next();
		            
		        	infoTareas.put(info.getTaskName(), info);
		        	
		        }
		        logger.debug("Tengo las tareas..."+(infoTareas!=null?infoTareas.size():0));
	        	
	        }catch (NullPointerException e){
	        	logger.info("No se ha planificado ninguna tarea; ."+e);
	        }        
	    		
    	}catch (MarshalException e){
    		logger.error("ERROR: ESN6006"+"; ."+e);
			throw new SNException("ERROR: ESN6006");
		}catch (ValidationException e){
			logger.error("ERROR: ESN6006"+"; ."+e);
			throw new SNException("ERROR: ESN6006");
		} catch (FileNotFoundException e) {
			logger.error("ERROR: ESN6005"+"; ."+e);
			throw new SNException("ERROR: ESN6005");
		}
                
    }

    /**
     * Copies the current names into a Vector and starts each one.
     */
    private void arrancaTareas() {
        arrancaTareas(new Vector<String>(infoTareas.keySet()));
    }

    /**
     * Creates the class named by getTask through its no-argument constructor and passes it the
     * entry's parameters before scheduling. Any failure becomes ESN6000: an unknown class, a class
     * that is not a SchedulerTask, or a null entry.
     */
    private SchedulerTask createSchedulerTask(SchedulerTaskInfo taskInfo)throws SNException {
		try {
			Class<?> taskClass = Class.forName(taskInfo.getTask());
		    SchedulerTask task = (SchedulerTask)taskClass.newInstance();
			logger.debug("Inicializo los parametros de la tarea ");
		    task.setInitParameters(taskInfo.getParameters());
		    logger.debug("Tarea creada");
		    return task;
		} catch (Exception e) {
			logger.error("ERROR: ESN6000"+"; ."+e);
			throw new SNException("ERROR: ESN6000");
		}
	 	
	}

    /**
     * Chooses the schedule from which of time, period and delay are set. Returns whether the task
     * was placed on the timer.
     */
    private boolean launchTimer(SchedulerTask task, SchedulerTaskInfo taskInfo) throws SNException{
    	
        boolean lanzada = false;
        // One daemon timer for all tasks, so pending tasks do not keep the JVM running and para
        // stops them all; it is made again after para.
        if (timer == null) {
            timer = new Timer(true);
        }

        Date time = null;
        if (taskInfo.getTime()!=null){
	    	DateFormat formatter =null;
	        // The format depends on the characters present. Both '-' and ':' give a date and time,
	        // only '-' gives a date at midnight, and only ':' gives a time of day. With neither,
	        // formatter stays null and the parse fails as ESN6001.
	        if (taskInfo.getTime().indexOf("-")>0 && taskInfo.getTime().indexOf(":")>0){
	        	formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        }else if (taskInfo.getTime().indexOf("-")>0 && taskInfo.getTime().indexOf(":")<0){
	        	formatter = new SimpleDateFormat("yyyy-MM-dd");
	        }else if (taskInfo.getTime().indexOf("-")<0 && taskInfo.getTime().indexOf(":")>0){
	        	formatter = new SimpleDateFormat("HH:mm:ss");
	        }
	        
	        try {
				time = formatter.parse(taskInfo.getTime());
			} catch (ParseException | NullPointerException e) {
				logger.error("ERROR: ESN6001"+"; ."+e);
				throw new SNException("ERROR: ESN6001");
			}
	        
	        // A bare time parses as that hour on 1 January 1970, so it is moved to today, or to
	        // tomorrow if that hour has passed. At 15:00, "08:00:00" becomes 08:00 tomorrow and
	        // "18:00:00" becomes 18:00 today.
	        if (taskInfo.getTime().indexOf("-")<0 && taskInfo.getTime().indexOf(":")>0){
	        	
	        	
	            Calendar userCal = Calendar.getInstance();
	            userCal.setTime(time);
	            Calendar sys = Calendar.getInstance();
	            userCal.set(Calendar.YEAR, sys.get(Calendar.YEAR));
	            userCal.set(Calendar.MONTH, sys.get(Calendar.MONTH));
	            userCal.set(Calendar.DATE, sys.get(Calendar.DATE));
	            if (userCal.getTime().getTime() < sys.getTime().getTime()) {
	                userCal.add(Calendar.DATE, 1);
	            }
	            
	            time=userCal.getTime();
	        } 
        }
        
        logger.info("Planificando..." + taskInfo.getTask() + "...el time... " + time + "...el period... " + taskInfo.getPeriod() + "...y el delay... " + taskInfo.getDelay());
        Date ahora = new Date();
        // One-shot at a fixed moment. A moment that is not after now is skipped, and false is
        // returned.
        if (time != null && taskInfo.getPeriod() == null && taskInfo.getDelay() == null) {
            if (time.after(ahora)){
            	timer.schedule(task, time);
            	lanzada = true;
            }
            else{
            	logger.info("Tarea no planificada por haber pasado su inicio");
            }
        } else if (time != null && taskInfo.getPeriod() != null && taskInfo.getDelay() == null) {
            long periodo = SchedulerUtil.parseTime(taskInfo.getPeriod());
            if (time.before(ahora)){
            	long inicio = time.getTime();
            	do{
            		inicio = inicio + periodo;
            	}
            	while (inicio<ahora.getTime());
            	time = new Date(inicio);
            	logger.info("Tarea replanificada para comenzar "+time);
            }
            timer.schedule(task, time, periodo);
            lanzada = true;
       } else if (time == null && taskInfo.getPeriod() == null && taskInfo.getDelay() != null) {
    	   
       	   String delay=taskInfo.getDelay();
       	   if (delay.trim().equals("")){
       		   delay="3m";
       	   }
       	   
       	   logger.info("Tarea planificada para comenzar en "+delay);
       	   
           timer.schedule(task, SchedulerUtil.parseTime(delay));
           lanzada = true;
       } else if (time == null && taskInfo.getPeriod() != null){
    	   String delay=taskInfo.getDelay();
    	   if (delay == null || delay.trim().equals("")){
    		   delay="3m";
    	   }
    	   logger.info("Tarea planificada para comenzar en "+delay+" cada "+taskInfo.getPeriod());
    	   
    	   timer.schedule(task, SchedulerUtil.parseTime(delay), SchedulerUtil.parseTime(taskInfo.getPeriod()));
    	   
    	   lanzada=true;
       } else if (taskInfo.getPeriod() != null){
            logger.error("ERROR: ESN6002");
            throw new SNException("ERROR: ESN6002");
        } else {
            lanzada = false;
        }

        return lanzada;
    }

    /**
     * Accepts null. An IOException is only logged, so closing never replaces an exception already
     * being thrown.
     */
    private void cerrar(Closeable fichero) {
    	try {
    		if (fichero != null) {
    			fichero.close();
    		}
    	} catch (IOException e) {
    		logger.error("No se puede cerrar el fichero de configuracion; ."+e);
    	}
    }

}
