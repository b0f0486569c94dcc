/*
 * Subtype of SNException that callers can catch on its own. The long constructor stores the code
 * as decimal text, so 6005 becomes the message "6005".
 */
package es.zallenex.sn.excepcion;

public class SNMensajeEntranteException extends SNException {
    public SNMensajeEntranteException(){
      super();
    }

    public SNMensajeEntranteException(String message) {
      super(message);
    }
    
    public SNMensajeEntranteException(long cod) {
        super(Long.toString(cod));
    }

    public SNMensajeEntranteException(Throwable cause) {
      super(cause);
    }

    public SNMensajeEntranteException(String message, Throwable cause) {
      super(message, cause);
    }
}
