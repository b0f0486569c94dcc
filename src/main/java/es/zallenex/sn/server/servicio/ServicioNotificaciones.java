package es.zallenex.sn.server.servicio;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Servicio que se ocupa de la gesti&oacute;n y el env&iacute;o de las notificaciones y de toda la informaci&oacute;n referente
 * a ellas.
 */
public interface ServicioNotificaciones extends EJBObject {
    /**
     * Acepta el env&iacute;o de claves para el cifrado de la informaci&oacute;n.
     * 
     * @param clave Clave encriptada por la clave p&uacute;blica de la aplicaci&oacute;n.
     * @return Devuelve una cadena de texto con el &eacute;xito o fracaso de la operaci&oacute;n de env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String enviarClaveSimetrica (String clave) throws RemoteException;
    
    /**
     * Acepta el env&iacute;o de una remesa de notificaciones una vez que &eacute;stas ya han sido cifradas.
     * 
     * @return Devuelve una cadena de texto con el &eacute;xito o fracaso de la operaci&oacute;n de env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String enviarRemesaNotificaciones () throws RemoteException;
    
    /**
     * Acepta la solicitud de los acuses de recibo.
     * 
     * @return Devuelve una cadena de texto con el &eacute;xito o fracaso de la operaci&oacute;n de solicitud.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String solicitarAcusesRecibo () throws RemoteException;
    
    /**
     * Acepta la solicitud de las puestas a disposici&oacute;n.
     * 
     * @return Devuelve una cadena de texto con el estado del env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String solicitarPuestaDisposicion () throws RemoteException;
    
    /**
     * Recibe la solicitud de consulta del censo pedida al sistema.
     * 
     * @return Devuelve una cadena de texto con el estado del env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String solicitarCenso () throws RemoteException;
    
    /**
     * Recibe la solicitud de actualizaci&oacute;n del censo.
     * 
     * @return Devuelve una cadena de texto con el estado del env&iacute;o.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String actualizarCenso () throws RemoteException;
    
    /**
     * Recibe la solicitud de anulaci&oacute;n de una notificaci&oacute;n dado su c&oacute;digo de certificado.
     * 
     * @param ncc C&oacute;digo de certificado de la notificaci&oacute;n que hay que anular.
     * @param motivo Motivo de anulaci&oacute;n.
     * @return Cadena de texto que indica el &eacute;xito o fracaso de la operaci&oacute;n de anulaci&oacute;n y el posible motivo.
     * @throws RemoteException Se genera en el env&iacute;o remoto.
     */
    public String anularNotificacion (Long ncc, String motivo) throws RemoteException;
}
