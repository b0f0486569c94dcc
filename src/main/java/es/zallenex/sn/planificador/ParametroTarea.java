/*
 * Holds one key and value pair passed to a scheduled task, as listed among SchedulerTaskInfo's
 * parameters; either field may be null.
 */
package es.zallenex.sn.planificador;

/**
 * Parametro de inicializacion de una tarea planificada (clave, valor).
 */
public class ParametroTarea {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
