/*
 * Checked exception with an optional message; it does not extend SNException.
 */
package es.zallenex.sn.excepcion;

public class ServicioFirmaException extends Exception  {

    public ServicioFirmaException(){
        super();
     }
 
     public ServicioFirmaException(String m) {
        super(m);
     }

}
