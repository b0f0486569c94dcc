/*
 * Defines the numeric error codes and Spanish message texts used by the web service, and keeps a
 * lookup table from some of those codes to their messages. The lookup covers only the codes listed
 * under the batch (remesa) response headings plus code 0. A static initializer fills one Hashtable
 * keyed by Long when the class is loaded. getMensajeError is the only reader: it parses a code
 * given as text and returns the matching message. Every other long code is a bare constant with no
 * text in this class. The table is built during class initialization, which finishes before any
 * static method can run, so callers need no setup.
 */
package es.zallenex.sn.constantes;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 *Almacena los distintos errores para el <span lang="es">servicio Web</span>
 */
public class Errores {
	
	/**
	 * C&oacute;digo de retorno correcto
	 */
	public static final String ERROR_OK="OK";
	/**
	 * Unlike the long codes below, this success code is a String. Passed to getMensajeError,
	 * "0000" parses to the Long 0, which is the key of ERROR_SNTS_NO_ERROR, so the lookup returns
	 * "No existe error" rather than "OK".
	 */
	public static final String COD_ERROR_OK="0000";
	
	/**
	 * Only getMensajeError uses this logger, to record codes that cannot be parsed as numbers. It
	 * is declared above the static block, so it is set before the table is filled, although the
	 * block itself never logs.
	 */
	private static Logger logger = Logger.getLogger(Errores.class.getName());
    
    /**
     * Static initializers run in textual order. This "= null" therefore runs first and the static
     * block at the end of the class then replaces it with the filled table. Moving the block above
     * this declaration would let the null initializer wipe the table, and every lookup would then
     * fail with NullPointerException. Hashtable rejects null keys and values, so every message
     * constant passed to put must be non-null. The field is private, and in this class only the
     * static block writes it and only getMensajeError reads it.
     */
    private static Hashtable<Long, String> erroresRespuestaRemesaSNTS = null;
	/**
	 * C&oacute;digos de Error para el <span lang="es">servicio Web</span>
	 */

	public static final long COD_ERROR_INTERNO                             = 9999;
	
	/**
	 * None of the 9000-series codes below is put into erroresRespuestaRemesaSNTS.
	 * getMensajeError("9000") parses to 9000, finds no entry and returns null. This class keeps no
	 * message text for any of these codes.
	 */
	public static final long COD_ERROR_COMUNICACIONES                      = 9000;
	
	/**
	 * Values from 9001 to 9035 run one after another. These constants are compared only as
	 * numbers, so giving a new code a value already used here would make the two names
	 * indistinguishable to any code that tests the long.
	 */
	public static final long COD_ERROR_URL_NO_VALIDA                       = 9001;	
	public static final long COD_ERROR_ACCESO_KEYSTORE                     = 9002;
	public static final long COD_ERROR_COMUNICACION_EMISOR                 = 9003;
	public static final long COD_ERROR_ANAGRAMA_NOMBRE_NO_VALIDO           = 9004;
	public static final long COD_ERROR_FIRMA_NO_VERIFICADA                 = 9005;
	public static final long COD_ERROR_CERTIFICADO_NO_VALIDO               = 9006;
	public static final long COD_ERROR_PROCEDIMIENTO_NO_EXISTE             = 9007;
	public static final long COD_ERROR_USUARIO_NO_EXISTE                   = 9008;
	public static final long COD_ERROR_SUSCRIPCION_NO_EXISTE               = 9009;
	public static final long COD_ERROR_NOTIFICACION_NO_EXISTE              = 9010;
	public static final long COD_ERROR_SISTEMA_EMISOR_NO_EXISTE            = 9011;
	public static final long COD_ERROR_TIPO_CORRESPONDENCIA_NO_EXISTE      = 9012;
	public static final long COD_ERROR_REMESA_NO_EXISTE                    = 9013;
	/**
	 * Like the rest of this block, this code sits outside the lookup table, so turning it into
	 * text with getMensajeError yields null, not a message.
	 */
	public static final long COD_ERROR_ENCRIPTACION_NOTIFICACION           = 9014;
	public static final long COD_ERROR_USUARIO_NO_SUSCRITO                 = 9015;
	public static final long COD_ERROR_NOTIFICACION_EXCEDE_TAM             = 9016;
	public static final long COD_ERROR_NUMEXPEDIENTE_EXCEDE_TAM            = 9017;
	public static final long COD_ERROR_NUMREGISTRO_EXCEDE_TAM              = 9018;
	public static final long COD_ERROR_ASUNTO_EXCEDE_TAM                   = 9019;
	public static final long COD_ERROR_CUERPO_EXCEDE_TAM                   = 9020;
	public static final long COD_ERROR_NOMBRE_ARCHIVO_EXCEDE_TAM           = 9021;
	public static final long COD_ERROR_FORMATO_FECHA_NO_VALIDO             = 9022;
	/**
	 * The VACIA/VACIO codes (9023, 9024, 9027) are separate numbers from the EXCEDE_TAM size codes
	 * (9016 to 9021). Checks that tell an empty field from an oversized one can therefore return
	 * distinct values.
	 */
	public static final long COD_ERROR_NOTIFICACION_VACIA                  = 9023;
	public static final long COD_ERROR_ASUNTO_VACIO                        = 9024;
	public static final long COD_ERROR_GENERACION_XML                      = 9025;
	public static final long COD_ERROR_NOTIFICACION_INCOMPLETA             = 9026;
	public static final long COD_ERROR_MOTIVO_ANULACION_VACIO              = 9027;
	public static final long COD_ERROR_ESTADO_NOTIFICACION_NO_VALIDO       = 9028;
	public static final long COD_ERROR_EMISOR_NO_REGISTRADO                = 9029;
	public static final long COD_ERROR_NOTIFICACION_NO_REGISTRADA_EN_EMISOR= 9030;
	public static final long COD_ERROR_COMUNICACION_SISTEMA_EMISOR         = 9031;	
	public static final long COD_ERROR_DATOS_NO_VALIDOS                    = 9032;
	public static final long COD_ERROR_DATOS_INCOMPLETOS                   = 9033;
	public static final long COD_ERROR_ESTADO_NO_VALIDO                    = 9034;
	/**
	 * 9035 is the highest value in the 9000 block. A new code appended here continues from it;
	 * 9999 is a separate internal-error code set apart from the sequence.
	 */
	public static final long COD_ERROR_PROCESAR_CAMBIO_EMISOR              = 9035;	
	
	/**
	 * The 2000 to 2002 creation codes lie just below the 2100 block and the 2200 to 2950 remesa
	 * codes. Only the remesa values are keys in the lookup table, so getMensajeError returns null
	 * for these three.
	 */
	public static final long COD_ERROR_CREACION_GENERAL                    = 2000;
	public static final long COD_ERROR_CREACION_CLAVE_DUPLICADA            = 2001;
	public static final long COD_ERROR_OBJETO_NULO                         = 2002;
	
	/**
	 * The query block holds 3000 to 3002, with 3000 the general code and the others specific
	 * cases. None of them has a message in the table.
	 */
	public static final long COD_ERROR_CONSULTA                            = 3000;
	public static final long COD_ERROR_REGISTRO_NO_EXISTE                  = 3001;
	public static final long COD_ERROR_VALOR_NO_VALIDO                     = 3002;
	
	/**
	 * The modification group has only one code, 4000, with no finer cases and no entry in the
	 * lookup table.
	 */
	public static final long COD_ERROR_MODIFICACION_GENERAL                = 4000;
	
	/**
	 * The deletion group likewise has only the general code 5000, which getMensajeError also
	 * resolves to null.
	 */
	public static final long COD_ERROR_ELIMINACION_GENERAL                 = 5000;
	
	/**
	 * The 6000 block (6000 to 6006) names task, date, parameter, configuration-file and
	 * mapping-file failures. Like the other non-remesa groups, its codes are plain values with no
	 * message text here.
	 */
	public static final long COD_ERROR_TAREA_INACCESIBLE                   = 6000;
	public static final long COD_ERROR_FECHA_NO_VALIDA                     = 6001;
	public static final long COD_ERROR_PARAMETROS_NO_VALIDOS               = 6002;
	public static final long COD_ERROR_FICHERO_CONFIGURACION_NO_ACCESIBLE  = 6003;
	public static final long COD_ERROR_FICHERO_CONFIGURACION_NO_VALIDO     = 6004;
	public static final long COD_ERROR_FICHERO_MAPEO_NO_ACCESIBLE          = 6005;
	public static final long COD_ERROR_FICHERO_MAPEO_NO_VALIDO             = 6006;
		
	/**
	 * This block starts at 1001 and runs to 1012. No constant in the class uses 1000, so a lookup
	 * of "1000" or of any of these values through getMensajeError returns null.
	 */
	public static final long COD_ERROR_GESTOR_PROPIEDADES                  = 1001;
	public static final long COD_ERROR_KEYSTORE_NO_ENCONTRADO              = 1002;
	public static final long COD_ERROR_ETIQUETA_NO_VALIDA                  = 1003;
	public static final long COD_ERROR_ALGORITMO_NO_SOPORTADO              = 1004;
	public static final long COD_ERROR_FIRMA_NO_GENERADA                   = 1005;
	public static final long COD_ERROR_KEYSTORE_ACCESO                     = 1006;
	public static final long COD_ERROR_KEYSTORE_MANIPULACION               = 1007;
	public static final long COD_ERROR_CONTENIDO_DECODIFICACION            = 1008;
	public static final long COD_ERROR_CONTENIDO_VACIO                     = 1009;
	public static final long COD_ERROR_GENERACION_FIRMA                    = 1010;
	public static final long COD_ERROR_ETIQUETA_VACIA                      = 1011;
	public static final long COD_ERROR_PROVEEDOR_NO_EXISTE                 = 1012;
	
	/**
	 * Signature and certificate verification codes run from 7001 to 7014. The remaining 7000-range
	 * groups below continue the numbering without gaps up to 7030.
	 */
	public static final long COD_ERROR_FIRMA_VACIA                         = 7001;
	public static final long COD_ERROR_FIRMA_LECTURA                       = 7002;
	public static final long COD_ERROR_CONTENIDO_LECTURA                   = 7003;
	public static final long COD_ERROR_DATOS_NO_FIRMADOS                   = 7004;
	public static final long COD_ERROR_FIRMA_NO_FIRMANTES                  = 7005;
	public static final long COD_ERROR_FIRMA_NO_VALIDA                     = 7006;
	public static final long COD_ERROR_CERTIFICADO_NO_ENCONTRADO           = 7007;
	public static final long COD_ERROR_CERTIFICADO_AUN_NO_VALIDO           = 7008;
	public static final long COD_ERROR_CERTIFICADO_EXPIRADO                = 7009;
	public static final long COD_ERROR_CERTIFICADO_NO_CONFIABLE            = 7010;
	public static final long COD_ERROR_CERTIFICADO_REVOCADO                = 7011;
	public static final long COD_ERROR_FIRMA_CERTIFICADOS                  = 7012;
	public static final long COD_ERROR_CONTENIDO_NO_VALIDO                 = 7013;
	public static final long COD_ERROR_VERIFICACION                        = 7014;
	
	/**
	 * 7015 to 7017 cover validator lookup, access and instantiation; they follow the verification
	 * codes directly in the same 7000 numbering.
	 */
	public static final long COD_ERROR_VALIDACION_VALIDADOR_NO_EXISTE      = 7015;
	public static final long COD_ERROR_VALIDADOR_NO_ACCESIBLE              = 7016;
	public static final long COD_ERROR_VALIDADOR_AL_INSTANCIAR             = 7017;
	
	/**
	 * The ten codes from 7018 to 7027 each name one certificate revocation reason, so a revoked
	 * certificate can be reported with its reason instead of the single 7011 code. They are plain
	 * constants with no message text in this class.
	 */
	public static final long COD_ERROR_MOTIVO_REVOCACION_NO_ESPECIFICADO   = 7018;
	public static final long COD_ERROR_MOTIVO_REVOCACION_CLAVE_COMPROMETIDA = 7019;
	public static final long COD_ERROR_MOTIVO_REVOCACION_CA_COMPROMETIDA    = 7020;
	public static final long COD_ERROR_MOTIVO_REVOCACION_CAMBIOS_SUJETO     = 7021;
	public static final long COD_ERROR_MOTIVO_REVOCACION_CERTIFICADO_REMPLAZADO = 7022;
	public static final long COD_ERROR_MOTIVO_REVOCACION_PROPOSITO_NO_VALIDO = 7023;
	public static final long COD_ERROR_MOTIVO_REVOCACION_CERTIFICADO_SUSPENDIDO = 7024;
	public static final long COD_ERROR_MOTIVO_REVOCACION_CRL_ANTERIOR       = 7025;
	public static final long COD_ERROR_MOTIVO_REVOCACION_PRIVILEGIO_RETIRADO = 7026;
	public static final long COD_ERROR_MOTIVO_REVOCACION_AA_COMPROMETIDA    = 7027;
	
	/**
	 * 7028 to 7030 close the 7000 range. None of the 7000-range codes is a key in
	 * erroresRespuestaRemesaSNTS.
	 */
	public static final long COD_ERROR_FNMT_AL_INSTANCIAR                  = 7028;
	public static final long COD_ERROR_FNMT_AL_VALIDAR                     = 7029;
	public static final long COD_ERROR_FNMT_AL_CONSTRUIR_CRL               = 7030;
	
	//GENERAR REMESASENVIO
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_NO_EXISTE                       = 2100;
	/**
	 * The 2100 to 2110 codes have matching message strings, the ERROR_GENERAR_REMESA_ENVIO_* and
	 * ERROR_GENERAR_REMESA_NOTIFICACIONES_ACUSES_* constants declared near the end. Neither is put
	 * into the lookup table, so getMensajeError("2101") returns null and any code wanting the text
	 * must pair the two constants itself.
	 */
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_USUARIO_NO_EXISTE                           = 2101;
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_PROCEDIMIENTO_NO_EXISTE                     = 2102;
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_DOCUMENTO_NO_EXISTE                         = 2103;
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_PROCEDIMIENTO_NO_ACTIVO                     = 2104;
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_USUARIO_NO_AUTORIZADO           = 2105;
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_BAJA_POR_USUARIO                = 2106;
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_BAJA_POR_ADMINISTRACION         = 2107;
	public final static long COD_ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_GENERAL                                     = 2108;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ACUSES_PUESTA_DISPOSICION_GENERAL                 = 2109;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ACUSES_RECIBO_GENERAL                             = 2110;
	
	//ERRORES COMUNES DE RESPUESTA DE REMESAS
	public final static long COD_ERROR_SNTS_NO_ERROR                                      = 0;
	/**
	 * This message is the value stored under key 0 in the table, which makes it what
	 * getMensajeError returns for "0", "00" or the "0000" success code.
	 */
	public final static String ERROR_SNTS_NO_ERROR = "No existe error";
	
	// REMESA CENSO
	public final static long COD_ERROR_REMESA_CENSO_TIPOCORRESPONDENCIA_INCORRECTO  = 2469;
	/**
	 * The census codes are not in numeric order: 2469 comes first, then 2406 and 2414. Order is
	 * irrelevant because the table is keyed by value. Each code here has a same-named ERROR_
	 * message below, and both are put into the table together in the static block.
	 */
	public final static long COD_ERROR_REMESA_CENSO_ADMON_INCORRECTO                = 2406;
	public final static long COD_ERROR_REMESA_CENSO_CERTIFICADO_INCORRECTO          = 2414;
	public final static long COD_ERROR_REMESA_CENSO_CERTIFICADO_REVOCADO_CADUCADO   = 2415;
	public final static long COD_ERROR_REMESA_CENSO_FIRMA_EMISOR_INCORRECTA         = 2427;
	public final static long COD_ERROR_REMESA_CENSO_REMESA_VACIO                    = 2491;
	public final static long COD_ERROR_REMESA_CENSO_RECEPCION_INCORRECTO            = 2457;
	public final static long COD_ERROR_REMESA_CENSO_NIFCIF_INEXISTENTE              = 2408;
	public final static long COD_ERROR_REMESA_CENSO_DEU_VACIO                       = 2433;
	public final static long COD_ERROR_REMESA_CENSO_DEU_INCORRECTO                  = 2434;
	/**
	 * The empty and wrong-value checks for date and time interleave: 2473 empty date, 2474 wrong
	 * date, 2475 empty time, 2476 wrong time. The four constants are declared out of that order,
	 * but the static block puts each one with its own message.
	 */
	public final static long COD_ERROR_REMESA_CENSO_FECHA_VACIA							= 2473;
	public final static long COD_ERROR_REMESA_CENSO_HORA_VACIA 							= 2475;
	public final static long COD_ERROR_REMESA_CENSO_FECHA_INCORRECTA            = 2474;
	public final static long COD_ERROR_REMESA_CENSO_HORA_INCORRECTA              = 2476;
	
	/**
	 * Several texts here, such as "Certificado incorrecto" and "Certificado revocado o caducado",
	 * recur word for word in other groups. A returned message alone cannot tell which group or
	 * code produced it; only the numeric code can.
	 */
	public final static String ERROR_REMESA_CENSO_TIPOCORRESPONDENCIA_INCORRECTO = "Valor del campo tipocorrespondencia incorrecto";
	public final static String ERROR_REMESA_CENSO_ADMON_INCORRECTO               = "Valor del campo admon incorrecto";
	public final static String ERROR_REMESA_CENSO_CERTIFICADO_INCORRECTO         = "Certificado incorrecto";
	public final static String ERROR_REMESA_CENSO_CERTIFICADO_REVOCADO_CADUCADO  = "Certificado revocado o caducado";
	public final static String ERROR_REMESA_CENSO_FIRMA_EMISOR_INCORRECTA        = "Firma del organismo emisor incorrecta";
	public final static String ERROR_REMESA_CENSO_REMESA_VACIO                   = "Valor del campo remesa vacio";
	public final static String ERROR_REMESA_CENSO_RECEPCION_INCORRECTO           = "Valor del campo recepcion incorrecto";
	public final static String ERROR_REMESA_CENSO_NIFCIF_INEXISTENTE             = "Valor del campo nifcif inexistente";
	public final static String ERROR_REMESA_CENSO_DEU_VACIO                      = "Valor del campo DEU vacio";
	public final static String ERROR_REMESA_CENSO_DEU_INCORRECTO                 = "Valor del campo DEU incorrecto";
	/**
	 * The date and time messages pair one to one with the four codes from 2473 to 2476 above. The
	 * static block inserts each with the code of the same name.
	 */
	public final static String ERROR_REMESA_CENSO_FECHA_VACIA  									= "Valor del campo fecha vacio";
	public final static String ERROR_REMESA_CENSO_HORA_VACIA 									   = "Valor del campo hora vacio";
	public final static String ERROR_REMESA_CENSO_FECHA_INCORRECTA               = "Valor del campo fecha incorrecto";
	public final static String ERROR_REMESA_CENSO_HORA_INCORRECTA                = "Valor del campo hora incorrecto";
       
	
	//------------------------------------------------------------------------
	
	// REMESA NOTIFICACIONES
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO      = 2572;
	/**
	 * These 25xx codes share their last two digits with the 26xx and 27xx groups that follow (72,
	 * 76, 14, 15, 80, 81, 84, 85, 86). For example 2514, 2614 and 2714 all end in 14, and in the
	 * table all three map to "Certificado incorrecto".
	 */
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_TIPO_APLICACION_INCORRECTO     = 2576;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO         = 2514;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO  = 2515;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_NO_EXISTE_NOTIFICACION_PENDIENTE= 2580;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_FIRMA_INCORRECTA                = 2581;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_CREAR_ENVIO               = 2584;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_FINALIZAR_ENVIO           = 2585;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_GENERACION_XML            = 2586;

	// ACUSE_PUESTA_DISPOSICION
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_COD_APLICACION_INCORRECTO      = 2672;
	/**
	 * The 26xx group has no message constants of its own. In the static block each of these codes
	 * is paired with the ERROR_GENERAR_REMESA_NOTIFICACIONES_* text of the same suffix, so 2680
	 * returns "No existen notificaciones pendientes", as 2580 does.
	 */
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_TIPO_APLICACION_INCORRECTO     = 2676;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_INCORRECTO         = 2614;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_REVOCADO_CADUCADO  = 2615;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_NO_EXISTE_NOTIFICACION_PENDIENTE = 2680;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_FIRMA_INCORRECTA                = 2681;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_ERROR_CREAR_ENVIO               = 2684;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_ERROR_FINALIZAR_ENVIO           = 2685;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_ERROR_GENERACION_XML            = 2686;

	// ACUSE_RECIBO
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_COD_APLICACION_INCORRECTO      = 2772;
	/**
	 * The 27xx group also borrows the 25xx messages: 2786, 2686 and 2586 all look up "Error en la
	 * generacion XML". Changing one of those shared strings changes the text for all three groups
	 * at once.
	 */
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_TIPO_APLICACION_INCORRECTO     = 2776;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_INCORRECTO         = 2714;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_REVOCADO_CADUCADO  = 2715;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_NO_EXISTE_NOTIFICACION_PENDIENTE = 2780;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_FIRMA_INCORRECTA                = 2781;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_ERROR_CREAR_ENVIO               = 2784;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_ERROR_FINALIZAR_ENVIO           = 2785;
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_ERROR_GENERACION_XML            = 2786;

	// CLAVE_SIM
	public final static long COD_ERROR_GENERAR_REMESA_NOTIF_CLAVE_SIM_ERROR_GENERACION_XML           = 2950;
	
       
	/**
	 * Each of these nine strings is stored under three keys in the table, one each for the 25xx,
	 * 26xx and 27xx code of the same suffix. That makes them the most widely shared values in the
	 * map.
	 */
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO        = "Codigo de aplicacion incorrecto";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_TIPO_APLICACION_INCORRECTO       = "Tipo de aplicacion incorrecto";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO           = "Certificado incorrecto";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO    = "Certificado revocado o caducado";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_NO_EXISTE_NOTIFICACION_PENDIENTE  = "No existen notificaciones pendientes";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_FIRMA_INCORRECTA                  = "Firma incorrecta";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_CREAR_ENVIO                 = "Error al crear el envio";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_FINALIZAR_ENVIO             = "Error al finalizar el envio";
	public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_GENERACION_XML              = "Error en la generacion XML";
	/**
	 * Only code 2950 uses this message. It is the single generation code of its group, while the
	 * response codes for the same group fall between 2901 and 2943.
	 */
	public final static String ERROR_GENERAR_REMESA_NOTIF_CLAVE_SIM_ERROR_GENERACION_XML             = "Problema tecnico en la generacion de la solicitud de clave simetrica";
	
	//------------------------------------------------------------------------
	
	/*RESPUESTAS REMESAS DE NOTIFICACIONES*/
	
	public final static long COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO                = 2805;
	/**
	 * The general response codes 2805 to 2857 share the 28xx range with the acknowledgement codes
	 * declared next. Values such as 2806 versus 2808, or 2857 between 2856 and 2858, are distinct,
	 * so inserting both groups overwrites nothing.
	 */
	public final static long COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_ADMON_INCORRECTO                         = 2806;
	public final static long COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO                   = 2814;
	public final static long COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO            = 2815;
	public final static long COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_FIRMA__EMISOR_INCORRECTA                 = 2827;
	public final static long COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_REMESA_VACIO                       = 2830;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_RECEPCION_INCORRECTO               = 2857;

    
    /**
     * These seven messages pair with the 2805 to 2857 codes above. Several of them, such as the
     * admon and certificate texts, are equal strings to constants in other groups but are separate
     * fields.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO                = "Valor del campo aplicacion incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIFICACIONES_ADMON_INCORRECTO                         = "Valor del campo admon incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO                   = "Certificado incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO            = "Certificado revocado o caducado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIFICACIONES_FIRMA__EMISOR_INCORRECTA                 = "Firma del organismo emisor incorrecta";
    public final static String ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_REMESA_VACIO                       = "Valor del campo remesa vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_RECEPCION_INCORRECTO               = "Valor del campo recepcion incorrecto";

   

    /* ACUSE_PUESTA_A_DISPOSICION */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NIF_INEXISTENTE                           = 2808;
    /**
     * Codes 2808 to 2868 form the largest single group put into the table. A new 28xx code must
     * avoid the numbers already used here and by 2805 to 2857, because Hashtable.put silently
     * replaces the message stored under an existing key.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NCC_VACIO                                 	= 2809;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_ACUSE_DISPOSICION                   = 2816;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_INCORRECTA                          = 2817;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_VACIA                               = 2832;
    /**
     * The DEU codes 2833 and 2834 sit next to 2863, which covers a DEU that exists but has no
     * mailbox yet. 2834 is for a DEU that does not exist, so the three cases give three different
     * lookups.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_VACIO                           			= 2833;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_EXISTE                            	= 2834;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_INCORRECTO                         = 2835;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_VACIO                             = 2836;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_INCORRECTO                        = 2837;
    /**
     * 2851 to 2856 follow directly after 2837, and 2857 belongs to the other 28xx group. The next
     * code here is therefore 2858, not 2857.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_VACIO                          	= 2851;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_INCORRECTO                    	= 2852;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_DUPLICADA                           	= 2853;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CODPROC_VACIO                             	= 2854;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_VACIO                           	= 2855;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_INCORRECTO                     	= 2856;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHAREGISTRO_INCORRECTA                  = 2858;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FIRMANOTIF_INCORRECTA                     = 2859;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_LONGNOTI_VACIO                            	= 2860;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHA_ENTREGA_INCORRECTA                  = 2861;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_HORA_ENTREGA_INCORRECTA                   = 2862;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_DISPONE_APARTADO_CREADO            = 2863;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_EXPEDIENTE_VACIO                          	= 2864;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NUMREGISTRO_VACIO                         	= 2865;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CUERPO_VACIO                              	= 2866;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_VERSIONDOC_VACIO                          	= 2867;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_COD_PROC_VACIO                        			= 2868;

    
    
    /**
     * Each message here has a code of the same name above, and the static block puts them
     * together. Adding a new ACUSEAD code therefore needs a code constant, a message constant and
     * a put call.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NIF_INEXISTENTE                           	= "Valor del campo nif inexistente";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NCC_VACIO                                 	= "Valor del campo ncc vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_ACUSE_DISPOSICION                   	= "Notificacion ya enviada sin error y puesta a disposicion";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_INCORRECTA                          	= "Notificacion incorrecta";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_VACIA                               = "Notificacion vacia"; 
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_VACIO                         		= "Valor del campo DEU vacio";
    /**
     * This text is for a DEU that does not exist (2834). The one for a DEU that exists but has no
     * mailbox created is a separate constant further down (2863), so callers can tell the two
     * apart.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_EXISTE                            	= "Valor del DEU incorrecto. No existe"; 
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_INCORRECTO                         = "Valor del campo nombre incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_VACIO                             = "Valor del campo resumen vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_INCORRECTO                        = "Valor del campo resumen incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_VACIO                          	= "Valor del campo nombre_adjunto vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_INCORRECTO                    	= "Valor del campo nombre_adjunto incorrecto";
    /**
     * Returned for 2853, when the same notification appears twice in one remesa, as opposed to
     * 2816, which covers a notification already sent and made available.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_DUPLICADA                           	= "Notificacion duplicada en la remesa";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CODPROC_VACIO                             	= "Valor del campo codproc vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_VACIO                           	= "Valor del campo tipo_proc vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_INCORRECTO                      	= "Valor del campo tipo_proc incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHAREGISTRO_INCORRECTA                  = "Valor del campo FechaRegistro incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FIRMANOTIF_INCORRECTA                     = "Valor del campo firmaNotif incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_LONGNOTI_VACIO                            	= "Valor del campo longnoti incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHA_ENTREGA_INCORRECTA                  = "Valor del campo fecha_entrega incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_HORA_ENTREGA_INCORRECTA                   = "Valor del campo hora_entrega incorrecto";
    /**
     * This is the longest message in the group and the only one that names two conditions,
     * existence and mailbox creation, in one text.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_DISPONE_APARTADO_CREADO            = "Valor del campo DEU incorrecto. Existe pero aun no dispone de un apartado creado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_EXPEDIENTE_VACIO                          	= "Valor del campo NumExpediente vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NUMREGISTRO_VACIO                         	= "Valor del campo NumRegistro vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CUERPO_VACIO                              	= "Valor del campo cuerpo incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_VERSIONDOC_VACIO                          	= "Valor del campo versionDoc vacio";
    /**
     * 2868 and 2854 both carry "Valor del campo codproc vacio". Under equal text they remain
     * separate keys, so a caller comparing messages cannot tell which of the two codes was
     * returned.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_COD_PROC_VACIO                        		    = "Valor del campo codproc vacio";

    
    
    
    
    /* ACUSE_PUESTA_A_DISPOSICION */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_COD_APLICACION_INCORRECTO               = 2205;
    /**
     * The 22xx codes for the acknowledgement-of-availability response are declared out of numeric
     * order: 2205, 2206, 2214, 2215, 2227, then 2217, 2208 and 2231 to 2234. Insertion order into
     * the Hashtable has no effect on lookups.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_ADMON_INCORRECTO                        = 2206;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_INCORRECTO                  = 2214;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_REVOCADO_CADUCADO           = 2215;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_FIRMA__EMISOR_INCORRECTA                = 2227;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_SIN_NOTIFICAR                           = 2217;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NIF_INEXISTENTE                   = 2208;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_REMESA_VACIO                      = 2231;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NCC_VACIO                         = 2232;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_VACIO                         = 2233;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_INCORRECTO                    = 2234;
    
    
    /**
     * These eleven messages are given to the 22xx codes of the same name, one put each. The
     * certificate and admon texts match other groups' strings but are separate constants.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_COD_APLICACION_INCORRECTO               = "Valor del campo aplicacion incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_ADMON_INCORRECTO                        = "Valor del campo admon incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_INCORRECTO                  = "Certificado incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_REVOCADO_CADUCADO           = "Certificado revocado o caducado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_FIRMA__EMISOR_INCORRECTA                = "Firma del organismo emisor incorrecta";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_SIN_NOTIFICAR                           = "Acuse de puesta a disposicion sin notificar";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NIF_INEXISTENTE                   = "Valor del campo nif inexistente";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_REMESA_VACIO                      = "Valor del campo remesa vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NCC_VACIO                         = "Valor del campo ncc vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_VACIO                         = "Valor del campo DEU vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_INCORRECTO                    = "Valor del campo DEU incorrecto";
   
    
    /* ACUSE_RECIBO */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_COD_APLICACION_INCORRECTO                = 2305;
    /**
     * The 23xx receipt-acknowledgement codes parallel the 22xx ones by suffix for the first five
     * (05, 06, 14, 15, 27). After that the suffixes differ, for example 2328 for a pending receipt
     * and 2339 for an empty DEU.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_ADMON_INCORRECTO                         = 2306;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_INCORRECTO                   = 2314;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_REVOCADO_CADUCADO            = 2315;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_FIRMA__EMISOR_INCORRECTA                 = 2327;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_PENDIENTE_LEER_RECH_EXPIR                = 2328;
    /**
     * 2317 covers a wrong or missing ncc, and 2332 below covers an empty one. The two are looked
     * up separately and return different texts.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_INCORRECTO                    	= 2317;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NIF_INEXISTENTE                    	= 2308;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_REMESA_VACIO                       	= 2331;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_VACIO                          	= 2332;
    /**
     * The empty-DEU code here is 2339, not 2333 as its 22xx counterpart's suffix would suggest.
     * Looking up "2333" returns the acknowledgement-of-availability text instead, because 2233 and
     * 2333 are different keys.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_VACIO                         	= 2339;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_INCORRECTO                    	= 2334;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_NOTIFICACION_EXPIR                      	= 2338;

    
    /**
     * These thirteen texts pair with the 23xx codes above. 2338 and 2328 share the word
     * "expirar"/"expirada", but each maps to its own message.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_COD_APLICACION_INCORRECTO                = "Valor del campo aplicacion incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_ADMON_INCORRECTO                         = "Valor del campo admon incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_INCORRECTO                   = "Certificado incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_REVOCADO_CADUCADO            = "Certificado revocado o caducado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_FIRMA__EMISOR_INCORRECTA                 = "Firma del organismo emisor incorrecta";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_PENDIENTE_LEER_RECH_EXPIR                = "Acuse de recibo pendiente de leer, rechazar o expirar";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_INCORRECTO                    	= "Valor del campo ncc incorrecto o inexistente";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NIF_INEXISTENTE                    	= "Valor del campo nif inexistente";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_REMESA_VACIO                       	= "Valor del campo remesa vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_VACIO                          	= "Valor del campo ncc vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_VACIO                         	= "Valor del campo DEU vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_INCORRECTO                    	= "Valor del campo DEU incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_NOTIFICACION_EXPIR                       = "Notificacion expirada";
   

    
    
    
    
    /* CLAVE_SIM */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_COD_APLICACION_INCORRECTO             = 2901;
    /**
     * The 29xx response codes run from 2901 to 2943 and do not reach 2950, which is the generation
     * code of this group. A lookup on any of them returns a CLAVE_SIM-specific text.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_ADMON_INCORRECTO             		   	= 2902; 
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_INCORRECTO           		= 2912;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_REVOCADO_CADUCADO         	= 2913;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA              	= 2939;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_VACIO                      	= 2903;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INACTIVO                   	= 2905;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INEXISTENTE                	= 2904;
    /**
     * 2941, 2942 and 2943 cover three distinct nif authentication and association failures. They
     * sit after 2940 (empty DEU) rather than next to the other nif codes 2903 to 2905.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INCORRECTO_NO_ASOCIADO_NOTIF 	= 2941;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_CERTIF_SNTS_NO_AUTENTICADO   	= 2942;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_NO_AUTENTICADO                	= 2943;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_REMESA_VACIO                   	= 2925;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_VACIO                    	= 2908;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_FORMATO_INCORRECTO       	= 2909; 
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_VACIO                     	= 2910;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_FORMATO_INCORRECTO        	= 2911;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_INCORRECTO       	= 2914;
    /**
     * The user-certificate codes 2914 and 2915 differ from the issuer-certificate codes 2912 and
     * 2913 above. Each pair looks up its own "Certificado de usuario" or "Certificado" text.
     */
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_REVOCADO_CADUCADO     = 2915;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_INCORRECTO_NOTIF_NO_EXISTE   	= 2907;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_VACIO                     	= 2906;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_DEU_VACIO                    	= 2940;
    public final static long COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_RECEPCION_VACIO                	= 2938;
    
    
    
    /**
     * The CLAVE_SIM messages are split into two runs, this one and the one after the blank lines.
     * Both runs are plain constants, and their order has no effect because each is paired with its
     * code by name in the static block.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_COD_APLICACION_INCORRECTO             = "Valor del campo aplicacion incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_ADMON_INCORRECTO             		   	= "Valor del campo admon incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_INCORRECTO           		= "Certificado incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_REVOCADO_CADUCADO         	= "Certificado revocado o caducado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA              	= "Firma del organismo emisor incorrecta";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_VACIO                      	= "Valor del campo nif vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INACTIVO                   	= "Valor del campo nif inactivo";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INCORRECTO_NO_ASOCIADO_NOTIF 	= "Valor del campo nif incorrecto. nif no asociado a la notificacion";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_CERTIF_SNTS_NO_AUTENTICADO   	= "Valor del campo nif del certificado del SNTS no autenticado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_NO_AUTENTICADO                	= "Valor del campo nif no autenticado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_RECEPCION_VACIO                  	= "Valor del campo recepcion vacio";
    
    
    /**
     * This second run completes the CLAVE_SIM messages, so that every 29xx code declared above has
     * a text of its own.
     */
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INEXISTENTE                	= "Valor del campo nif inexistente";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_REMESA_VACIO                    	= "Valor del campo remesa vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_VACIO                     	= "Valor del campo fecha vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_FORMATO_INCORRECTO        	= "Valor del campo fecha con formato incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_VACIO                      	= "Valor del campo hora vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_FORMATO_INCORRECTO         	= "Valor del campo hora con formato incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_INCORRECTO        	= "Certificado de usuario incorrecto";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_REVOCADO_CADUCADO 	= "Certificado de usuario revocado o caducado";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_INCORRECTO_NOTIF_NO_EXISTE 	= "Valor del campo ncc incorrecto. Notificacion inexistente";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_VACIO                      	= "Valor del campo ncc vacio";
    public final static String ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_DEU_VACIO                    		= "Valor del campo DEU vacio";


    
    
    /**
     * C&oacute;digos de error del servicio WebServices genericos para enivar cualquier comunicacion
     */

    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_NO_EXISTE                       = "No existe la suscripcion asociada a la notificacion dentro de la remesa";
    /**
     * These strings pair by name with the 2100 to 2110 codes declared earlier. None of them is put
     * into erroresRespuestaRemesaSNTS, so getMensajeError cannot return any of them.
     */
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_USUARIO_NO_EXISTE                           = "No existe el usuario asociado a la notificacion a enviar";
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_PROCEDIMIENTO_NO_EXISTE                     = "No existe el procedimiento asociado a la notificacion a enviar";
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_DOCUMENTO_NO_EXISTE                         = "No existe el documento asociado a la notificacion a enviar";
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_PROCEDIMIENTO_NO_ACTIVO                     = "El procedimiento asociado a la notificacion a enviar no se encuentra activo";
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_USUARIO_NO_AUTORIZADO           = "La suscripcion asociada a la notificacion a enviar pertenece a un usuario no autorizado";
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_BAJA_POR_USUARIO                = "La suscripcion asociada a la notificacion a enviar ha sido dada de baja por el usuario";
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_SUSCRIPCION_BAJA_POR_ADMINISTRACION         = "La suscripcion asociada a la notificacion a enviar ha sido dada de baja por la administracion";
    public final static String ERROR_GENERAR_REMESA_ENVIO_NOTIFICACIONES_GENERAL                                     = "Error al generar la remesa de envio de notificaciones";
    public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_ACUSES_PUESTA_DISPOSICION_GENERAL                 = "Error al generar la remesa de acuses de puesta a disposicion de notificaciones";
    public final static String ERROR_GENERAR_REMESA_NOTIFICACIONES_ACUSES_RECIBO_GENERAL                             = "Error al generar la remesa de acuses de recibo de notificaciones";
    
    /**
     * Despite the COD_ prefix, these five constants hold message text, not numbers. Nothing in
     * this class parses them or stores them in the lookup table.
     */
    public final static String COD_ERROR_PC_PROCEDIMIENTOS_ALTA_PROCEDIMIENTO                                        = "Error al dar de alta el procedimiento en el Portal del Ciudadano";
    public final static String COD_ERROR_PC_PROCEDIMIENTOS_BAJA_PROCEDIMIENTO                                        = "Error al dar de baja el procedimiento en el Portal del Ciudadano";
    public final static String COD_ERROR_PC_PROCEDIMIENTOS_MODIFICACION_PROCEDIMIENTO                                = "Error al modificar el procedimiento en el Portal del Ciudadano";
    public final static String COD_ERROR_PC_PROCEDIMIENTOS_CONSULTA_PROCEDIMIENTO                                    = "Error al consultar un procedimiento en el Portal del Ciudadano";
    public final static String COD_ERROR_PC_PROCEDIMIENTOS_CONSULTA_PROCEDIMIENTOS                                   = "Error al consultar los procedimientos en el Portal del Ciudadano";

    static{
    	
    	// Runs once, when the class is initialized, after the field initializer at the top has set
    	// the table to null. From here on the reference holds a filled map. The plain Hashtable
    	// constructor grows the table as needed while the entries below are added.
    	erroresRespuestaRemesaSNTS = new Hashtable<Long, String>();
    	// new Long boxes each code so it can be a Hashtable key. Lookups in getMensajeError use a
    	// Long from Long.valueOf, and Long equality and hashing depend only on the numeric value,
    	// so the two boxes match. For example key 0 here is found for input "0000".
    	erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_SNTS_NO_ERROR),ERROR_SNTS_NO_ERROR );
    	
    	//REMESA CENSO
    	erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_TIPOCORRESPONDENCIA_INCORRECTO),ERROR_REMESA_CENSO_TIPOCORRESPONDENCIA_INCORRECTO );
    	// Each census code is put with the message constant of the same name, so a lookup of
    	// "2406" returns "Valor del campo admon incorrecto".
    	erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_ADMON_INCORRECTO),ERROR_REMESA_CENSO_ADMON_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_CERTIFICADO_INCORRECTO),ERROR_REMESA_CENSO_CERTIFICADO_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_CERTIFICADO_REVOCADO_CADUCADO),ERROR_REMESA_CENSO_CERTIFICADO_REVOCADO_CADUCADO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_FIRMA_EMISOR_INCORRECTA),ERROR_REMESA_CENSO_FIRMA_EMISOR_INCORRECTA );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_REMESA_VACIO),ERROR_REMESA_CENSO_REMESA_VACIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_RECEPCION_INCORRECTO),ERROR_REMESA_CENSO_RECEPCION_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_NIFCIF_INEXISTENTE),ERROR_REMESA_CENSO_NIFCIF_INEXISTENTE );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_DEU_VACIO),ERROR_REMESA_CENSO_DEU_VACIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_DEU_INCORRECTO),ERROR_REMESA_CENSO_DEU_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_FECHA_VACIA),ERROR_REMESA_CENSO_FECHA_VACIA );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_HORA_VACIA),ERROR_REMESA_CENSO_HORA_VACIA );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_FECHA_INCORRECTA),ERROR_REMESA_CENSO_FECHA_INCORRECTA );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_REMESA_CENSO_HORA_INCORRECTA),ERROR_REMESA_CENSO_HORA_INCORRECTA );
		
		//REMESA NOTIFICACIONES FORMATO ANTIGUO
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO );
		// The 25xx entries use their own same-named messages. These same string constants are
		// reused below for the 26xx and 27xx keys.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_TIPO_APLICACION_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_TIPO_APLICACION_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO),ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_NO_EXISTE_NOTIFICACION_PENDIENTE),ERROR_GENERAR_REMESA_NOTIFICACIONES_NO_EXISTE_NOTIFICACION_PENDIENTE );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_FIRMA_INCORRECTA),ERROR_GENERAR_REMESA_NOTIFICACIONES_FIRMA_INCORRECTA );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_CREAR_ENVIO),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_CREAR_ENVIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_FINALIZAR_ENVIO),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_FINALIZAR_ENVIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_GENERACION_XML),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_GENERACION_XML );
		
		//REMESA NOTIFICACIONES FORMATO NUEVO

		// ACUSE_PUESTA_DISPOSICION
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_COD_APLICACION_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO );
		// From here the 26xx keys take the 25xx message constants by suffix, not constants of
		// their own. For example 2676 returns "Tipo de aplicacion incorrecto", exactly as 2576
		// does.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_TIPO_APLICACION_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_TIPO_APLICACION_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_REVOCADO_CADUCADO),ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_NO_EXISTE_NOTIFICACION_PENDIENTE),ERROR_GENERAR_REMESA_NOTIFICACIONES_NO_EXISTE_NOTIFICACION_PENDIENTE );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_FIRMA_INCORRECTA),ERROR_GENERAR_REMESA_NOTIFICACIONES_FIRMA_INCORRECTA );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_ERROR_CREAR_ENVIO),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_CREAR_ENVIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_ERROR_FINALIZAR_ENVIO),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_FINALIZAR_ENVIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_PD_ERROR_GENERACION_XML),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_GENERACION_XML );

		// ACUSE_RECIBO
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_COD_APLICACION_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO );
		// The 27xx keys repeat the same pairing, so a lookup of 2781 returns "Firma incorrecta",
		// the same text as 2581 and 2681.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_TIPO_APLICACION_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_TIPO_APLICACION_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_INCORRECTO),ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_REVOCADO_CADUCADO),ERROR_GENERAR_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_NO_EXISTE_NOTIFICACION_PENDIENTE),ERROR_GENERAR_REMESA_NOTIFICACIONES_NO_EXISTE_NOTIFICACION_PENDIENTE );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_FIRMA_INCORRECTA),ERROR_GENERAR_REMESA_NOTIFICACIONES_FIRMA_INCORRECTA );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_ERROR_CREAR_ENVIO),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_CREAR_ENVIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_ERROR_FINALIZAR_ENVIO),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_FINALIZAR_ENVIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_ACUSE_RC_ERROR_GENERACION_XML),ERROR_GENERAR_REMESA_NOTIFICACIONES_ERROR_GENERACION_XML );

		// CLAVE_SIM
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_GENERAR_REMESA_NOTIF_CLAVE_SIM_ERROR_GENERACION_XML),ERROR_GENERAR_REMESA_NOTIF_CLAVE_SIM_ERROR_GENERACION_XML );
		

		
		// RESPUESTA REMESAS NOTIFICACIONES
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIFICACIONES_COD_APLICACION_INCORRECTO );
		// Keys from 2805 to 2857 are distinct from every 28xx acknowledgement key that follows, so
		// none of these puts is overwritten later in the block.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_ADMON_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIFICACIONES_ADMON_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_INCORRECTO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO),ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CERTIFICADO_REVOCADO_CADUCADO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_FIRMA__EMISOR_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIFICACIONES_FIRMA__EMISOR_INCORRECTA);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_REMESA_VACIO),ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_REMESA_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_RECEPCION_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIFICACIONES_CAMPO_RECEPCION_INCORRECTO);
		
		
        // ACUSE_PUESTA_DISPOSICION
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NIF_INEXISTENTE),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NIF_INEXISTENTE );
		// The 2808 to 2868 acknowledgement entries follow, each with its same-named message. As
		// with the other groups, put replaces rather than adds if a key repeats, so any new code
		// inserted here must use an unused number.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NCC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NCC_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_ACUSE_DISPOSICION),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_ACUSE_DISPOSICION);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_INCORRECTA);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_VACIA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_VACIA );  
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_VACIO );
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_EXISTE),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_EXISTE);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_VACIO);   
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_RESUMEN_INCORRECTO);   
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_VACIO);   
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOMBRE_ADJ_INCORRECTO);   
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_DUPLICADA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NOTIF_DUPLICADA);   
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CODPROC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CODPROC_VACIO); 
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_TIPO_PROC_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHAREGISTRO_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHAREGISTRO_INCORRECTA); 
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FIRMANOTIF_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FIRMANOTIF_INCORRECTA);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_LONGNOTI_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_LONGNOTI_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHA_ENTREGA_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_FECHA_ENTREGA_INCORRECTA);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_HORA_ENTREGA_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_HORA_ENTREGA_INCORRECTA);   
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_DISPONE_APARTADO_CREADO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_DEU_NO_DISPONE_APARTADO_CREADO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_EXPEDIENTE_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_EXPEDIENTE_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NUMREGISTRO_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_NUMREGISTRO_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CUERPO_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_CUERPO_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_VERSIONDOC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_VERSIONDOC_VACIO);  
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_COD_PROC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSEAD_COD_PROC_VACIO); 
		
		
		
		// ACUSE_PUESTA_DISPOSICION
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_COD_APLICACION_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_COD_APLICACION_INCORRECTO);
		// The 22xx entries start here. The space inside "ADMON_INCORRECTO )" does not matter; the
		// constant is the same.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_ADMON_INCORRECTO ),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_ADMON_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_REVOCADO_CADUCADO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CERTIFICADO_REVOCADO_CADUCADO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_FIRMA__EMISOR_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_FIRMA__EMISOR_INCORRECTA);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_SIN_NOTIFICAR),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_SIN_NOTIFICAR);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NIF_INEXISTENTE),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NIF_INEXISTENTE);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_REMESA_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_REMESA_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NCC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_NCC_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_PD_CAMPO_DEU_INCORRECTO);
		
		
		// ACUSE_RECIBO
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_COD_APLICACION_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_COD_APLICACION_INCORRECTO);
		// The 23xx entries follow. 2339 (empty DEU) is put in its own line below rather than next
		// to 2334, and ordering has no effect on the result.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_ADMON_INCORRECTO ),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_ADMON_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_REVOCADO_CADUCADO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CERTIFICADO_REVOCADO_CADUCADO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_FIRMA__EMISOR_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_FIRMA__EMISOR_INCORRECTA);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_PENDIENTE_LEER_RECH_EXPIR),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_PENDIENTE_LEER_RECH_EXPIR);

		// The second half of the 23xx entries: 2317, 2308, 2331, 2332, 2339, 2334 and 2338. Each
		// uses its same-named message.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NIF_INEXISTENTE),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NIF_INEXISTENTE);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_REMESA_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_REMESA_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_NCC_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_CAMPO_DEU_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_NOTIFICACION_EXPIR),ERROR_RESPUESTA_REMESA_NOTIF_ACUSE_RC_NOTIFICACION_EXPIR); 

			
		// CLAVE_SIM
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_COD_APLICACION_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_COD_APLICACION_INCORRECTO);
		// The CLAVE_SIM response entries fill the 29xx keys from 2901 to 2943. This is the last
		// group put into the table before class initialization ends.
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_ADMON_INCORRECTO ),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_ADMON_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_REVOCADO_CADUCADO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_REVOCADO_CADUCADO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_FIRMA_EMISOR_INCORRECTA);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INACTIVO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INACTIVO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INEXISTENTE),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INEXISTENTE);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INCORRECTO_NO_ASOCIADO_NOTIF),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_INCORRECTO_NO_ASOCIADO_NOTIF);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_CERTIF_SNTS_NO_AUTENTICADO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_CERTIF_SNTS_NO_AUTENTICADO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_NO_AUTENTICADO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NIF_NO_AUTENTICADO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_REMESA_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_REMESA_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_FORMATO_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_FECHA_FORMATO_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_FORMATO_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_HORA_FORMATO_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_INCORRECTO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_INCORRECTO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_REVOCADO_CADUCADO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CERTIFICADO_USUARIO_REVOCADO_CADUCADO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_INCORRECTO_NOTIF_NO_EXISTE),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_INCORRECTO_NOTIF_NO_EXISTE);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_NCC_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_DEU_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_DEU_VACIO);
		erroresRespuestaRemesaSNTS.put(new Long (COD_ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_RECEPCION_VACIO),ERROR_RESPUESTA_REMESA_NOTIF_CLAVE_SIM_CAMPO_RECEPCION_VACIO); 
		
    }
    
    /**
     * Turns a code given as text into its message via erroresRespuestaRemesaSNTS. There are three
     * possible outcomes. A numeric code that is a key returns its message, for example "2406"
     * gives "Valor del campo admon incorrecto". A numeric code that is not a key returns null, for
     * example "9999" or "-2406". Text that does not parse as a long is returned unchanged after
     * the failure is logged. Callers must therefore allow for null as well as for getting their
     * own input back.
     */
    public static String getMensajeError(String codError){
    	// Starting from the input means the catch branch needs no assignment: when parsing fails,
    	// the method falls through and returns the original string, null included.
    	String mensajeError = codError;
    	// Only NumberFormatException is caught. The table is always set by the time this runs,
    	// because class initialization completes before any static method executes.
    	try{
            // Long.valueOf does not trim, so " 2406" fails and comes back unchanged. Leading zeros
            // are accepted, so "02406" finds the same entry as "2406". A null argument also throws
            // NumberFormatException, so null returns null. A value beyond the long range, such as
            // twenty nines, likewise ends in the catch branch.
            Long cod = Long.valueOf(codError);
            // Hashtable.get returns null for a number with no entry, and that null overwrites the
            // default. So an unknown but well-formed code yields null, never the input string.
            mensajeError = erroresRespuestaRemesaSNTS.get(cod);
            
        } catch(NumberFormatException e){
        	// The log line contains both the rejected text and the exception's own message.
        	// Execution then continues to the return with mensajeError still equal to codError.
        	logger.error("Codigo de error no valido "+codError+"; ."+e);
        }
        // The result is one of three values: the message from the table, null for a well-formed
        // number with no entry, or the unchanged input when parsing failed.
        return mensajeError;
    }
    
    
    
}
