/*
 * STAND-IN: plataformas SNTS (notificaciones) y PC (censo), que no se pueden usar aqui. Un servidor
 * HTTP en 127.0.0.1 que recibe las remesas en las cuatro URL de la configuracion
 * (SNTS.url_notificaciones, SNTS.url_puestaDispo, SNTS.url_acuses, PC.url_censo) y contesta a
 * partir de lo recibido: acuses de admision, de puesta a disposicion y de recibo de las
 * notificaciones que ha admitido, y paginas del censo de un fichero de datos que termina con el DEU
 * 9999999999999. Firma sus respuestas con su propia clave sobre los campos en el orden que verifica
 * el sistema; tambien firma con ella la firma del usuario de los acuses de recibo leidos.
 */
package es.zallenex.sn.stubs;

import es.zallenex.sn.correspondencia.censo.mapping.RemesaCenso;
import es.zallenex.sn.correspondencia.censo.mapping.Suscripcion;
import es.zallenex.sn.correspondencia.mapping.AcuseAdmision;
import es.zallenex.sn.correspondencia.mapping.AcusePuestaDisposicion;
import es.zallenex.sn.correspondencia.mapping.AcuseRecibo;
import es.zallenex.sn.correspondencia.mapping.Notificacion;
import es.zallenex.sn.correspondencia.mapping.Remesa;
import es.zallenex.sn.util.GestorPropiedades;
import es.zallenex.sn.util.GestorXML;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PlataformaSNTSPC {

	public static final String FIN_CENSO = "9999999999999";
	private static final Logger logger = Logger.getLogger(PlataformaSNTSPC.class);

	private final HttpServer servidor;
	private final PrivateKey clave;
	private final X509Certificate certificado;
	private volatile List<Suscripcion> censo;
	private final GestorXML gestorXML;
	/** Notificaciones admitidas, por ncc. */
	private final Map<Long, Notificacion> admitidas = Collections.synchronizedMap(new HashMap<Long, Notificacion>());
	/** Respuestas fijadas para una notificacion: codigo de error y tipo de acuse de recibo. */
	private final Map<Long, String> errores = Collections.synchronizedMap(new HashMap<Long, String>());
	private final Map<Long, String> tiposAcuse = Collections.synchronizedMap(new HashMap<Long, String>());
	private volatile boolean firmaAlterada = false;

	/**
	 * Escucha en 127.0.0.1:puerto en las rutas de las URL de la configuracion; firma con clave y
	 * certificado y sirve el censo del fichero (una suscripcion por linea:
	 * DEU;tipoPersona;NIF;nombreRS;prestador;estado;codProcedimiento;tipoProcedimiento;fecha;hora;codError).
	 */
	public PlataformaSNTSPC(int puerto, PrivateKey clave, X509Certificate certificado, String ficheroCenso) throws Exception {
		this.clave = clave;
		this.certificado = certificado;
		this.censo = leerCenso(ficheroCenso);
		this.gestorXML = GestorXML.getInstance();
		GestorPropiedades propiedades = GestorPropiedades.getInstance();
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext(ruta(propiedades, "SNTS.url_notificaciones"), new Manejador() {
			String responder(String peticion) throws Exception {
				return admitir(peticion);
			}
		});
		servidor.createContext(ruta(propiedades, "SNTS.url_puestaDispo"), new Manejador() {
			String responder(String peticion) throws Exception {
				return acuses(peticion, false);
			}
		});
		servidor.createContext(ruta(propiedades, "SNTS.url_acuses"), new Manejador() {
			String responder(String peticion) throws Exception {
				return acuses(peticion, true);
			}
		});
		servidor.createContext(ruta(propiedades, "PC.url_censo"), new Manejador() {
			String responder(String peticion) throws Exception {
				return paginaCenso(peticion);
			}
		});
		servidor.start();
		logger.info("SNTS/PC escuchando en 127.0.0.1:" + puerto);
	}

	public void parar() {
		servidor.stop(0);
	}

	/** Sirve desde ahora el censo de este fichero. */
	public void setCenso(String ficheroCenso) throws Exception {
		censo = leerCenso(ficheroCenso);
	}

	/** Las respuestas sobre esta notificacion llevaran este codigo de error. */
	public void setError(Long ncc, String codError) {
		errores.put(ncc, codError);
	}

	/** Tipo de acuse de recibo (L, E o R) de esta notificacion; por defecto L. */
	public void setTipoAcuse(Long ncc, String tipoAcuse) {
		tiposAcuse.put(ncc, tipoAcuse);
	}

	/** La notificacion admitida con ese ncc, como llego. */
	public Notificacion getAdmitida(Long ncc) {
		return admitidas.get(ncc);
	}

	/** Con true, la firma de cada respuesta no corresponde a su contenido. */
	public void setFirmaAlterada(boolean firmaAlterada) {
		this.firmaAlterada = firmaAlterada;
	}

	private static String ruta(GestorPropiedades propiedades, String clave) throws Exception {
		return new URL(propiedades.leerPropiedad(clave)).getPath();
	}

	private abstract class Manejador implements HttpHandler {
		abstract String responder(String peticion) throws Exception;

		public void handle(HttpExchange intercambio) {
			try {
				InputStream entrada = intercambio.getRequestBody();
				ByteArrayOutputStream leido = new ByteArrayOutputStream();
				byte[] bloque = new byte[8192];
				for (int n; (n = entrada.read(bloque)) > 0;) {
					leido.write(bloque, 0, n);
				}
				// La peticion llega en el juego de caracteres de su Content-type; el sistema lee la
				// respuesta byte a byte como ISO-8859-1.
				String tipo = intercambio.getRequestHeaders().getFirst("Content-type");
				String juego = tipo != null && tipo.indexOf("charset=") >= 0 ? tipo.substring(tipo.indexOf("charset=") + 8).trim() : "ISO-8859-1";
				byte[] respuesta = responder(new String(leido.toByteArray(), juego)).getBytes("ISO-8859-1");
				intercambio.sendResponseHeaders(200, respuesta.length);
				OutputStream salida = intercambio.getResponseBody();
				salida.write(respuesta);
				salida.close();
			} catch (Exception e) {
				logger.error("SNTS/PC: error al responder en " + intercambio.getRequestURI(), e);
				try {
					intercambio.sendResponseHeaders(500, -1);
				} catch (Exception e2) {
					logger.error(e2);
				}
			} finally {
				intercambio.close();
			}
		}
	}

	private String admitir(String peticion) throws Exception {
		Remesa remesa = (Remesa) gestorXML.getUnmarshaller("remesaNotificaciones", Remesa.class.getName()).unmarshal(new StringReader(peticion));
		String[] ahora = ahora();
		ArrayList<AcuseAdmision> acuses = new ArrayList<AcuseAdmision>();
		StringBuilder firma = new StringBuilder().append(remesa.getCodEmisor()).append(remesa.getTipoCorrespondencia())
				.append(remesa.getCodRemesa()).append("0000");
		for (Object elemento : remesa.getContenidos()) {
			Notificacion notificacion = (Notificacion) elemento;
			AcuseAdmision acuse = new AcuseAdmision();
			acuse.setDEU(notificacion.getDEU());
			acuse.setNif(notificacion.getNif());
			acuse.setNombreRS(notificacion.getNombreRS());
			acuse.setNcc(notificacion.getNcc());
			acuse.setCodProcedimiento(notificacion.getCodProcedimiento());
			acuse.setTipoProcedimiento(notificacion.getTipoProcedimiento());
			acuse.setNumExpediente(notificacion.getNumExpediente());
			acuse.setFecha(ahora[0]);
			acuse.setHora(ahora[1]);
			String codError = errores.get(notificacion.getNcc());
			if (codError == null) {
				codError = vacio(notificacion.getNif()).trim().equals("") ? "2808" : "0000";
			}
			acuse.setCodError(codError);
			if (codError.equals("0000")) {
				admitidas.put(notificacion.getNcc(), notificacion);
			}
			acuses.add(acuse);
			firma.append(vacio(acuse.getDEU())).append(vacio(acuse.getNif())).append(vacio(acuse.getNombreRS()))
					.append(acuse.getNcc() == null ? "" : acuse.getNcc().toString()).append(vacio(acuse.getCodProcedimiento()))
					.append(vacio(acuse.getTipoProcedimiento())).append(vacio(acuse.getNumExpediente())).append(acuse.getFecha())
					.append(acuse.getHora()).append(codError);
		}
		logger.info("SNTS: remesa " + remesa.getCodRemesa() + " de " + acuses.size() + " notificaciones recibida");
		remesa.setCodError("0000");
		remesa.setContenidos(acuses);
		remesa.setFirma(firmar(firma.toString()));
		return xml("acuseAdmision", remesa);
	}

	private String acuses(String peticion, boolean recibo) throws Exception {
		String mapping = recibo ? "solicitudAcusesRecibo" : "solicitudAcusesPuestaDisposicion";
		Remesa remesa = (Remesa) gestorXML.getUnmarshaller(mapping, Remesa.class.getName()).unmarshal(new StringReader(peticion));
		String[] ahora = ahora();
		String cabecera = remesa.getCodEmisor() + remesa.getTipoCorrespondencia();
		StringBuilder firma = new StringBuilder(cabecera).append("0000");
		ArrayList<AcusePuestaDisposicion> acuses = new ArrayList<AcusePuestaDisposicion>();
		for (Object elemento : remesa.getContenidos()) {
			AcusePuestaDisposicion solicitud = (AcusePuestaDisposicion) elemento;
			AcusePuestaDisposicion acuse = recibo ? new AcuseRecibo() : new AcusePuestaDisposicion();
			acuse.setDEU(solicitud.getDEU());
			acuse.setNif(solicitud.getNif());
			acuse.setNcc(solicitud.getNcc());
			acuse.setCodRemesa(solicitud.getCodRemesa());
			acuse.setFecha(ahora[0]);
			acuse.setHora(ahora[1]);
			String codError = errores.get(solicitud.getNcc());
			if (codError == null) {
				codError = admitidas.containsKey(solicitud.getNcc()) ? "0000" : (recibo ? "2328" : "2217");
			}
			acuse.setCodError(codError);
			StringBuilder contenido = new StringBuilder().append(vacio(acuse.getDEU())).append(vacio(acuse.getNif()))
					.append(acuse.getNcc() == null ? "" : acuse.getNcc().toString()).append(acuse.getCodRemesa());
			if (recibo) {
				AcuseRecibo acuseRecibo = (AcuseRecibo) acuse;
				String tipo = tiposAcuse.containsKey(acuse.getNcc()) ? tiposAcuse.get(acuse.getNcc()) : "L";
				acuseRecibo.setTipoAcuse(tipo);
				if (tipo.equals("R")) {
					acuseRecibo.setMotivoRechazo("Rechazada por el destinatario");
				}
				contenido.append(tipo).append(acuseRecibo.getMotivoRechazo()).append(codError).append(acuse.getFecha()).append(acuse.getHora());
				acuseRecibo.setFirmaUsuario(tipo.equals("L") ? firmar(cabecera + contenido) : null);
			} else {
				contenido.append(acuse.getFecha()).append(acuse.getHora()).append(codError);
			}
			acuse.setFirmaSNTSAc(firmar(cabecera + contenido));
			firma.append(contenido);
			acuses.add(acuse);
		}
		logger.info("SNTS: " + acuses.size() + " acuses de " + (recibo ? "recibo" : "puesta a disposicion"));
		remesa.setCodError("0000");
		remesa.setContenidos(acuses);
		remesa.setFirma(firmar(firma.toString()));
		return xml(recibo ? "acuseRecibo" : "acusePuestaDisposicion", remesa);
	}

	private String paginaCenso(String peticion) throws Exception {
		RemesaCenso remesa = (RemesaCenso) gestorXML.getUnmarshaller("peticionCenso", RemesaCenso.class.getName())
				.unmarshal(new StringReader(peticion));
		int bloques = Integer.parseInt(remesa.getBloques().trim());
		int inicio = 0;
		if (!remesa.getContenidos().isEmpty()) {
			Suscripcion ultima = (Suscripcion) remesa.getContenidos().get(0);
			for (int i = 0; i < censo.size(); i++) {
				if (censo.get(i).getDEU().equals(ultima.getDEU()) && censo.get(i).getCodProcedimiento().equals(ultima.getCodProcedimiento())) {
					inicio = i + 1;
				}
			}
		}
		int fin = bloques <= 0 ? censo.size() : Math.min(censo.size(), inicio + bloques);
		ArrayList<Suscripcion> pagina = new ArrayList<Suscripcion>(censo.subList(inicio, fin));
		if (fin == censo.size()) {
			Suscripcion marca = new Suscripcion();
			marca.setDEU(FIN_CENSO);
			marca.setCodError("0000");
			pagina.add(marca);
		}
		StringBuilder firma = new StringBuilder().append(remesa.getCodEmisor()).append(remesa.getTipoCorrespondencia())
				.append(remesa.getCodRemesa()).append("0000");
		for (Suscripcion s : pagina) {
			for (String campo : new String[] { s.getDEU(), s.getTipoPersona(), s.getNif(), s.getNombreRS(), s.getPrestador(), s.getEstado(),
					s.getCodProcedimiento(), s.getTipoProcedimiento(), s.getFecha(), s.getHora(), s.getCodError() }) {
				firma.append(vacio(campo));
			}
		}
		logger.info("PC: pagina de censo con " + pagina.size() + " elementos desde " + inicio);
		remesa.setCodError("0000");
		remesa.setContenidos(pagina);
		remesa.setFirma(firmar(firma.toString()));
		return xml("respuestaCenso", remesa);
	}

	private static List<Suscripcion> leerCenso(String fichero) throws Exception {
		List<Suscripcion> censo = new ArrayList<Suscripcion>();
		for (String linea : Files.readAllLines(Paths.get(fichero), java.nio.charset.StandardCharsets.UTF_8)) {
			if (linea.trim().equals("") || linea.startsWith("#")) {
				continue;
			}
			String[] c = Arrays.copyOf(linea.split(";", -1), 11);
			Suscripcion s = new Suscripcion();
			s.setDEU(c[0]);
			s.setTipoPersona(c[1]);
			s.setNif(c[2]);
			s.setNombreRS(c[3]);
			s.setPrestador(c[4]);
			s.setEstado(c[5]);
			s.setCodProcedimiento(c[6]);
			s.setTipoProcedimiento(c[7]);
			s.setFecha(c[8]);
			s.setHora(c[9]);
			s.setCodError(c[10]);
			censo.add(s);
		}
		return censo;
	}

	private String xml(String mapping, Remesa remesa) throws Exception {
		StringWriter salida = new StringWriter();
		gestorXML.getMarshaller(mapping, salida, new ArrayList<String>(Arrays.asList("firma_de_emisor"))).marshal(remesa);
		return salida.toString();
	}

	/** Firma CMS separada, en base64, de los bytes del contenido, con la clave de la plataforma. */
	public String firmar(String contenido) throws Exception {
		CMSSignedDataGenerator generador = new CMSSignedDataGenerator();
		generador.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", clave, certificado));
		generador.addCertificates(new JcaCertStore(Arrays.asList(certificado)));
		byte[] datos = (firmaAlterada ? contenido + "*" : contenido).getBytes();
		return new String(Base64.encodeBase64(generador.generate(new CMSProcessableByteArray(datos), false).getEncoded()));
	}

	private static String[] ahora() {
		Date fecha = new Date();
		return new String[] { new SimpleDateFormat("yyyy-MM-dd").format(fecha), new SimpleDateFormat("HH.mm.ss").format(fecha) };
	}

	private static String vacio(String valor) {
		return valor == null ? "" : valor;
	}

	/**
	 * Uso: PlataformaSNTSPC puerto almacen.p12 clave alias censo.txt
	 */
	public static void main(String[] args) throws Exception {
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		InputStream entrada = new FileInputStream(args[1]);
		almacen.load(entrada, args[2].toCharArray());
		entrada.close();
		new PlataformaSNTSPC(Integer.parseInt(args[0]), (PrivateKey) almacen.getKey(args[3], args[2].toCharArray()),
				(X509Certificate) almacen.getCertificate(args[3]), args[4]);
	}
}
