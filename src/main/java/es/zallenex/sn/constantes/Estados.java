/*
 * Groups the String codes that states and types are compared against, one block per kind of value
 * as the block comments mark. The same literal recurs across blocks, for example "0" for an
 * inactive procedure, a created notification, TIPO_PERSONA_JURIDICA and BLOQUES_REMESA_CENSO, so a
 * code only has meaning together with its block. A value built at runtime is usually a different
 * String object from these literals, so compare with equals rather than ==.
 */
package es.zallenex.sn.constantes;

public class Estados {
	
	public static final String OK = "OK";

	// Códigos de error para la plataforma COMUN
	public static final String PC_OK = "0000";

	// Procedimiento
	public static final String ESTADO_PROCEDIMIENTO_NO_ACTIVO = "0";
	public static final String ESTADO_PROCEDIMIENTO_ACTIVO = "1";

	// Estados CSV de Suscripcion
	public static final String ESTADO_SUSCRIPCION_ACTIVA = "A";
	public static final String ESTADO_SUSCRIPCION_BAJA_POR_USUARIO = "B";
	public static final String ESTADO_SUSCRIPCION_BAJA_POR_ADMINISTRACION = "C";
	public static final String ESTADO_SUSCRIPCION_NO_AUTORIZADO = "D";

	// Estados tabla NOTIFICACIONES
	public static final String ESTADO_NOTIFICACION_CREADA = "0";
	/**
	 * The notification codes run from "0" to "7", one digit each, so their string order and
	 * numeric order agree.
	 */
	public static final String ESTADO_NOTIFICACION_ENVIADA = "1";
	public static final String ESTADO_NOTIFICACION_PUESTA_A_DISPOSICION = "2";
	public static final String ESTADO_NOTIFICACION_ACEPTADA = "3";
	public static final String ESTADO_NOTIFICACION_EXPIRADA = "4";
	public static final String ESTADO_NOTIFICACION_RECHAZADA = "5";
	public static final String ESTADO_NOTIFICACION_ANULADA = "6";
	public static final String ESTADO_NOTIFICACION_NO_ENVIADA_USUARIO_NO_SUSCRITO = "7";	
	
	// Tipo Acuse de recibo de A&F
	public static final String TIPO_ACUSE_RECIBO_LEIDO = "L";
	public static final String TIPO_ACUSE_RECIBO_RECHAZADO = "R";
	public static final String TIPO_ACUSE_RECIBO_EXPIRADO = "E";

	
	// Cliente y TipoPersona
	public static final String TIPO_PERSONA_FISICA = "1";
	public static final String TIPO_PERSONA_JURIDICA = "0";	
	
	// Tipo remesa   
	public static final String TIPO_REMESA_NOTIFICACIONES = "N"; //Notificaciones Normales
	public static final String TIPO_REMESA_CENSO = "C"; //Mantenimiento REGISTRO(cctonotificaciones)
	
	/**
	 * Not the same value as TIPO_REMESA_CENSO: this is the whole word "CENSO", that one the single
	 * letter "C", so the two cannot stand in for each other.
	 */
	public static final String TIPO_APLICACION_REMESA_CENSO = "CENSO"; //Mantenimiento REGISTRO
	
	// Indicador Bloques remesas
	public static final String BLOQUES_REMESA_CENSO = "0";
	
}
