/*
 * Admission acknowledgement: an Acuse that also carries name, procedure code and type, and
 * expediente number. These are string fields with the same names as in Notificacion, each stored
 * as given.
 */
package es.zallenex.sn.correspondencia.mapping;

public class AcuseAdmision extends Acuse {
	private String nombreRS;
	private String codProcedimiento;
	private String tipoProcedimiento;
    /**
     * Kept as a string, so its format is not checked here.
     */
    private String numExpediente;

    public String getNumExpediente(){
        return numExpediente;
    }

    public void setNumExpediente(String numExpediente){
        this.numExpediente=numExpediente;
    }

    public String getTipoProcedimiento(){
		return tipoProcedimiento;
	}
	
	public void setTipoProcedimiento(String tipoProc){
		this.tipoProcedimiento = tipoProc;
	}
	
	public String getCodProcedimiento(){
		return codProcedimiento;
	}
	
	public void setCodProcedimiento(String codProc){
		this.codProcedimiento = codProc;
	}
	
	public String getNombreRS(){
		return nombreRS;
	}
	
	public void setNombreRS(String nombreRS){
		this.nombreRS = nombreRS;
	}
}
