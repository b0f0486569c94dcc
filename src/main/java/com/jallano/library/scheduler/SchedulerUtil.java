/*
 * Converts a textual duration into milliseconds and reports any malformed text as an SNException
 * instead of a runtime error.
 */
package com.jallano.library.scheduler;

import es.zallenex.sn.excepcion.SNException;

/**
 * Utilidades del planificador.
 */
public class SchedulerUtil {

	/**
	 * Convierte un periodo como "30s", "3m", "1h" o "1d" (segundos, minutos, horas, dias) a
	 * milisegundos; un numero sin unidad son milisegundos.
	 * @param time periodo a convertir
	 * @return milisegundos
	 * @throws SNException ERROR: ESN6002 si el periodo no es valido
	 */
	public static long parseTime(String time) throws SNException {
		try {
			String valor = time.trim().toLowerCase();
			long factor = 1;
			// After trimming and lowercasing, the last character picks the unit, so "3M" and "3m"
			// both count minutes; any other character, digit or not, leaves the factor at 1.
			switch (valor.charAt(valor.length() - 1)) {
			case 's':
				factor = 1000L;
				break;
			case 'm':
				factor = 60 * 1000L;
				break;
			case 'h':
				factor = 60 * 60 * 1000L;
				break;
			case 'd':
				factor = 24 * 60 * 60 * 1000L;
				break;
			}
			if (factor != 1) {
				valor = valor.substring(0, valor.length() - 1).trim();
			}
			// Example: "3m" is cut to "3" and gives 3 * 60000 = 180000. "500" keeps factor 1 and
			// nothing is stripped, so it gives 500. "5x" keeps its "x" and parseLong fails.
			return Long.parseLong(valor) * factor;
		} catch (RuntimeException e) {
			// A null gives NullPointerException, an empty or blank text makes charAt(-1) throw
			// StringIndexOutOfBoundsException, and bad digits give NumberFormatException; all of
			// them become ESN6002.
			throw new SNException("ERROR: ESN6002");
		}
	}
}
