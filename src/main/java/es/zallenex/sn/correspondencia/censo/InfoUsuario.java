/*
 * Holds one user's identity data (deu, person type, nifCif, name and provider code) together with
 * a list of subscriptions, as a serializable bean of plain getters and setters. Every setter
 * stores its argument as given, with no checks, so null is accepted for any field.
 */
package es.zallenex.sn.correspondencia.censo;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoUsuario implements Serializable {

    private String deu;
    private String tipoPersona;
    private String nifCif;
    private String nombreRS;
    private String codPrestador;
    private ArrayList suscripciones;

    /**
     * The list is created here, so a new instance returns an empty list from getSuscripciones
     * rather than null, and callers can add to it at once.
     */
    public InfoUsuario() {
        suscripciones = new ArrayList();
    }

    public String getDeu() {
        return deu;
    }

    public void setDeu(String DEU) {
        this.deu = DEU;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public String getNifCif() {
        return nifCif;
    }

    public void setNifCif(String NIFCIF) {
        this.nifCif = NIFCIF;
    }

    public String getNombreRS() {
        return nombreRS;
    }

    public void setNombreRS(String NombreRS) {
        this.nombreRS = NombreRS;
    }

    public String getCodPrestador() {
        return codPrestador;
    }

    public void setCodPrestador(String codPrestador) {
        this.codPrestador = codPrestador;
    }

    public ArrayList getSuscripciones() {
        return suscripciones;
    }

    /**
     * Stores the caller's list reference itself, so later changes through either reference are
     * seen by both, and passing null makes getSuscripciones return null.
     */
    public void setSuscripciones(ArrayList suscripciones) {
        this.suscripciones = suscripciones;
    }
}
