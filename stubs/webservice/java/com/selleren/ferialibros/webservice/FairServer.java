// Stands in for the fair's web service: /auditorios/{dia}, /expositores/{dia}, /busqueda/{texto}
// and /img/{archivo}, answered from the files in the folder named by fair.data.
package com.selleren.ferialibros.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selleren.ferialibros.beans.AuditorioBean;
import com.selleren.ferialibros.beans.BusquedaResult;
import com.selleren.ferialibros.beans.ExposicionBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public class FairServer {

	private final Path datos = Paths.get(System.getProperty("fair.data", "stubs/webservice/data"));
	private final Gson gson = new Gson();
	private final HttpServer server;

	private FairServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::responder);
		server.start();
	}

	public static FairServer start(int port) {
		try {
			return new FairServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws InterruptedException {
		start(8089);
		Thread.currentThread().join();
	}

	private void responder(HttpExchange exchange) throws IOException {
		// The path comes URL-decoded: /busqueda/poes%C3%ADa gives "poesía".
		String[] partes = exchange.getRequestURI().getPath().split("/", 3);
		String tipo = "application/json; charset=UTF-8";
		byte[] cuerpo = null;
		if (partes.length == 3) {
			switch (partes[1]) {
			case "auditorios":
			case "expositores":
				JsonElement dia = leer(partes[1]).get(partes[2]);
				cuerpo = (dia == null ? "[]" : dia.toString()).getBytes(StandardCharsets.UTF_8);
				break;
			case "busqueda":
				cuerpo = gson.toJson(buscar(partes[2].toLowerCase())).getBytes(StandardCharsets.UTF_8);
				break;
			case "img":
				Path img = datos.resolve("img").resolve(partes[2]);
				if (Files.isRegularFile(img)) {
					tipo = "image/png";
					cuerpo = Files.readAllBytes(img);
				}
			}
		}
		if (cuerpo == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", tipo);
			exchange.sendResponseHeaders(200, cuerpo.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(cuerpo);
			}
		}
		exchange.close();
	}

	private JsonObject leer(String nombre) throws IOException {
		return JsonParser.parseString(Files.readString(datos.resolve(nombre + ".json"))).getAsJsonObject();
	}

	/** Every auditorium activity of any day whose title, participants or organisers hold the text. */
	private ArrayList<BusquedaResult> buscar(String texto) throws IOException {
		ArrayList<BusquedaResult> resultados = new ArrayList<BusquedaResult>();
		JsonObject dias = leer("auditorios");
		for (String dia : dias.keySet()) {
			for (AuditorioBean auditorio : gson.fromJson(dias.get(dia), AuditorioBean[].class)) {
				for (ExposicionBean actividad : auditorio.getActivities()) {
					String campos = actividad.getTitle() + "\n" + actividad.getParticipan() + "\n" + actividad.getOrganizan();
					if (campos.toLowerCase().contains(texto)) {
						BusquedaResult resultado = new BusquedaResult();
						resultado.setIdDay(Integer.parseInt(dia));
						resultado.setOrganized(actividad.getOrganizan());
						resultado.setInvolved(actividad.getParticipan());
						resultado.setNameActivity(actividad.getTitle());
						resultado.setHourEvent(actividad.getHora());
						resultado.setNameAudience(auditorio.getNameAudience());
						resultados.add(resultado);
					}
				}
			}
		}
		return resultados;
	}
}
