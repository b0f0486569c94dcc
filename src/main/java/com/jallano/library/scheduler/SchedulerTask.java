package com.jallano.library.scheduler;

import es.zallenex.sn.planificador.ParametroTarea;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Custom Scheduler Task holding initialization parameters.
 */
public abstract class SchedulerTask extends TimerTask {

    /**
     * Later calls add to this map without clearing it, so earlier parameters stay; a repeated key
     * keeps the last value read.
     */
    private final Map initParameters = new HashMap();

    /**
     * Gets an initialization parameter.
     * @param paramName parameter name to get (Strings)
     * @return parameter value
     */
    public String getInitParameter(String paramName) {
        // Returns null for an unknown name. A stored value that is not a String makes this cast
        // fail.
        return (String) initParameters.get(paramName);
    }
    /**
     * Gets all the initialization parameter names for the task in question.
     * @return <code>Collection</code> of initialization parameter names
     */
    public Collection getInitParameterNames() {
        // This is the map's live key view, not a copy, so later setInitParameters calls show up in
        // it.
        return initParameters.keySet();
    }
    /**
     * Sets the initialization parameters.
     * @param initParameters initialization parameters
     *        (<code>ParametroTarea</code> items)
     */
    public void setInitParameters(Vector initParameters) {
        // Every element must be a ParametroTarea or the cast throws ClassCastException.
        for (int i = 0; i < initParameters.size(); i++) {
            ParametroTarea mapItem =
                (ParametroTarea) initParameters.get(i);
            this.initParameters.put(mapItem.getKey(), mapItem.getValue());
        }
    }

}
