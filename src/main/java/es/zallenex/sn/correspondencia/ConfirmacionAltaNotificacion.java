/*
 * Holds the result of creating one notification for one user: a constructor fills either the ncc
 * on success or an error code on failure, leaving the other field null.
 */
package es.zallenex.sn.correspondencia;

import java.io.Serializable;

public class ConfirmacionAltaNotificacion implements Serializable {
    private static final long serialVersionUID = 1L;
    private String idUsuario;
    private Long ncc;
    private String codError;
    
    public String getCodError() {
        return codError;
    }

    public void setCodError(String codError) {
        this.codError = codError;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Long getNcc() {
        return ncc;
    }

    public void setNcc(Long ncc) {
        this.ncc = ncc;
    }
    
    public ConfirmacionAltaNotificacion() {
        super();
    }
    
    /**
     * Success form: codError stays null, so callers can tell the outcome by which field is set.
     */
    public ConfirmacionAltaNotificacion(String id, Long ncc) {
        super();
        setIdUsuario(id);
        setNcc(ncc);
    }

    /**
     * Failure form: ncc stays null. Passing a bare null as the second argument is ambiguous
     * between this and the Long overload and will not compile without a cast.
     */
    public ConfirmacionAltaNotificacion(String id, String codError) {
        super();
        setIdUsuario(id);
        setCodError(codError);
    }
}
