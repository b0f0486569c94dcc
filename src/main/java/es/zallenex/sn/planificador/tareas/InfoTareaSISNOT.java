/*
 * Scheduler task descriptor whose constructor points the scheduler at TareaSISNOT by its fully
 * qualified class name.
 */
package es.zallenex.sn.planificador.tareas;

import com.jallano.library.scheduler.SchedulerTaskInfo;

import java.io.Serializable;

public class InfoTareaSISNOT extends SchedulerTaskInfo implements Serializable {

	public InfoTareaSISNOT() {
		setTask("es.zallenex.sn.planificador.tareas.TareaSISNOT");
	}
}
