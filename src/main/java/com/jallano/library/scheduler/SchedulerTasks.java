/*
 * Holds a raw Vector, handed in and handed back as the same reference, never copied.
 */
package com.jallano.library.scheduler;

import java.util.Vector;

/**
 * Tasks container.
 */
public class SchedulerTasks {

	private Vector tasksList;

	public Vector getTasksList() {
		return tasksList;
	}

	public void setTasksList(Vector tasksList) {
		this.tasksList = tasksList;
	}

}
