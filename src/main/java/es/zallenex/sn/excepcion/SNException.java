/*
 * Checked exception thrown by the issuer connection and the task scheduler, usually with an
 * "ERROR: ESN…" message.
 */
package es.zallenex.sn.excepcion;

public class SNException extends Exception {
    public SNException(){
      super();
    }

    public SNException(String message) {
      super(message);
    }

    public SNException(Throwable cause) {
      super(cause);
    }

    public SNException(String message, Throwable cause) {
      super(message, cause);
    }
}
