/*
 * Identifies a subscription by user and procedure with value equality, so two keys holding the
 * same pair locate the same entity.
 */
package es.zallenex.sn.server.entity;

import java.io.Serializable;

/**
 * Clave de una suscripcion: usuario y procedimiento.
 */
public class SuscripcionEntityPK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public and named like the bean's CMP fields, which the container needs in order to build and
	 * read the key.
	 */
	public String idUsuario;
	public String codProcedimiento;

	public SuscripcionEntityPK() {
	}

	public SuscripcionEntityPK(String idUsuario, String codProcedimiento) {
		this.idUsuario = idUsuario;
		this.codProcedimiento = codProcedimiento;
	}

	public boolean equals(Object otro) {
		if (!(otro instanceof SuscripcionEntityPK)) {
			return false;
		}
		SuscripcionEntityPK pk = (SuscripcionEntityPK) otro;
		// String.valueOf turns null into "null", so two null fields compare equal, and a null
		// field also equals the text "null".
		return String.valueOf(idUsuario).equals(String.valueOf(pk.idUsuario))
				&& String.valueOf(codProcedimiento).equals(String.valueOf(pk.codProcedimiento));
	}

	public int hashCode() {
		// XOR of both hashes stays consistent with equals. Swapped pairs such as ("A","B") and
		// ("B","A") get the same hash but are not equal.
		return String.valueOf(idUsuario).hashCode() ^ String.valueOf(codProcedimiento).hashCode();
	}
}
