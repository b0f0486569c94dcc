/*
 * Remesa that also carries the user's signature as a string; its constructor only runs Remesa's,
 * which leaves an empty contents list.
 */
package es.zallenex.sn.correspondencia.mapping;

public class RemesaClave extends Remesa {
	private String firmaUsuario;

	public String getFirmaUsuario() {
		return firmaUsuario;
	}

	public void setFirmaUsuario(String firmaUsuario) {
		this.firmaUsuario = firmaUsuario;
	}

	public RemesaClave() {
		super();
	}
}
