/*
 * Holds one scheduled task's definition as plain mutable fields with no validation or parsing,
 * filled through setters and read back by whatever builds the task from it.
 */
package com.jallano.library.scheduler;

import java.util.Vector;

/**
 * Definicion de una tarea planificada tal como se lee del fichero de tareas: nombre, clase de la
 * tarea, parametros (elementos <code>ParametroTarea</code>) y las reglas de planificacion time,
 * period y delay que interpreta GestorPlanificadorTareas.
 */
public class SchedulerTaskInfo {

	private String taskName;
	private String task;
	/**
	 * Starts as an empty Vector, so a task read with no parameters gives an empty list, not null.
	 * getParameters hands back this same object, so additions made through it change this
	 * instance. setParameters replaces the list and may store null.
	 */
	private Vector parameters = new Vector();
	private String time;
	private String period;
	private String delay;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public Vector getParameters() {
		return parameters;
	}

	public void setParameters(Vector parameters) {
		this.parameters = parameters;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}
}
