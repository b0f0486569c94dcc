/*
 * Extends InfoAltaNotificacion with an array of recipient user ids; the getter and setter hand
 * over the array reference itself, without copying.
 */
package es.zallenex.sn.correspondencia;

import java.io.Serializable;

public class AltaNotificacionMultidestinatario extends InfoAltaNotificacion implements Serializable {
    private String[] idUsuarios;

    public String[] getIdUsuarios() {
        return this.idUsuarios;
    }

    public void setIdUsuarios(String[] idUsuarios) {
        this.idUsuarios = idUsuarios;
    }
}
