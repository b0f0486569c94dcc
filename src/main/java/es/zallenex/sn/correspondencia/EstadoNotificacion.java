package es.zallenex.sn.correspondencia;

import java.io.Serializable;
import java.util.Date;

/**
 * State of one shipment. Here ncc is a String, while ConfirmacionAltaNotificacion and
 * anularNotificacion take it as a Long.
 */
public class EstadoNotificacion implements Serializable {
    private String ncc;
    private Date fechaEstado;
    private String codError;
    private String motivoRechazo;
    private String estado;
    private byte[] acuseRecibo;
    
    /**
     * Construye un objeto nuevo.
     */
    public EstadoNotificacion() {
        super();
    }
    
    /**
     * Construye un objeto nuevo asignando los valores proporcionados.
     * 
     * @param ncc Código de certificado deseado.
     * @param fechaEstado Fecha en la que ha pasado a dicho estado de envío.
     * @param codError Código de error de devolución de la aplicación de Correos.
     * @param motivoRechazo Motivo de rechazo debido a Correos, si es el caso.
     * @param estado Estado en el que en la actualidad se encuentra tramitado el envío.
     * @param acuse Acuse(s) de recibo; puede ser nulo.
     */
    public EstadoNotificacion(String ncc, Date fechaEstado, String codError, String motivoRechazo, String estado, byte[] acuse) {
        super();
        this.ncc = ncc;
        // The Date is kept by reference, not copied. Changing it later through the caller's
        // variable changes this object's state date.
        this.fechaEstado = fechaEstado;
        this.codError = codError;
        this.motivoRechazo = motivoRechazo;
        this.estado = estado;
        // The array is stored as given and may be null. No copy is taken.
        this.acuseRecibo = acuse;
    }

    /**
     * Devuelve el código de certificado elegido.
     * 
     * @return Código de certificado.
     */
    public String getNcc() {
        return ncc;
    }

    /**
     * Asigna el código de certificado elegido.
     * 
     * @param ncc Código de certificado.
     */
    public void setNcc(String ncc) {
        this.ncc = ncc;
    }

    /**
     * Devuelve la fecha en la que pasó a tener dicho estado de envío.
     * 
     * @return Fecha en la que ha pasado a dicho estado de envío.
     */
    public Date getFechaEstado() {
        // Returns the stored Date itself, so a caller that changes it alters this object.
        return fechaEstado;
    }

    /**
     * Asigna la fecha en el que pasó a tener dicho estado de envío.
     * 
     * @param fechaEstado Fecha en la que ha pasado a dicho estado de envío.
     */
    public void setFechaEstado(Date fechaEstado) {
        this.fechaEstado = fechaEstado;
    }

    /**
     * Devuelve el código de error de devolución de la aplicación de Correos.
     * 
     * @return Código de error de devolución de la aplicación de Correos.
     */
    public String getCodError() {
        return codError;
    }

    /**
     * Asigna el código de error de devolución de la aplicación de Correos.
     * 
     * @param codError Código de error.
     */
    public void setCodError(String codError) {
        this.codError = codError;
    }

    /**
     * Devuelve el motivo de rechazo del envío, si lo hubiere.
     * 
     * @return Motivo de rechazo.
     */
    public String getMotivoRechazo() {
        return motivoRechazo;
    }

    /**
     * Asigna el motivo de rechazo del envío.
     * 
     * @param motivoRechazo Motivo de rechazo.
     */
    public void setMotivoRechazo(String motivoRechazo) {
        this.motivoRechazo = motivoRechazo;
    }

    /**
     * Devuelve el estado del envío.
     * 
     * @return Estado del envío.
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Asigna el estado del envío.
     * 
     * @param estado Estado del envío.
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * Devuelve el/los acuse(s) de recibo; puede ser nulo.
     * @return Acuse(s) de recibo.
     */
    public byte[] getAcuseRecibo() {
        // Returns the stored array itself, or null when no acknowledgement was set, so callers
        // must check before reading it.
        return acuseRecibo;
    }

    /**
     * Asigna el/los acuse(s) de recibo.
     * @param acuse Acuse(s) de recibo.
     */
    public void setAcuseRecibo(byte[] acuse) {
        this.acuseRecibo = acuse;
    }
}
