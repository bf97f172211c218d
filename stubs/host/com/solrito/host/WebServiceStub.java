/*
 * Serves, on local port 80, the replies the app expects from its web services, with one handler
 * for every path. A coolpai.php content query becomes a QR PNG kept in memory, whose link returns
 * as escaped JSON. Those PNGs are served back by path. api.php answers with a stubs/records.tsv
 * record, as XML for a form post or JSON for a query. Anything else gets 404 with no body.
 */
package com.solrito.host;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web services, which can't be reached here: app.2weima.com (coolpai.php
 * makes a card's QR image), app.codescan.example and app.example (api.php looks a record up,
 * pictures are fetched by path). stubs/hosts points those names at 127.0.0.1, where this server
 * answers on port 80. Records come from stubs/records.tsv; QR images are kept in memory.
 */
public class WebServiceStub {
	private static final String[] KEYS = { "bn", "isbn", "issn", "an", "aw", "p", "dp", "jp", "ap",
			"ad1", "ad2", "ad3", "id", "s", "t" };
	private static final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	public static void main(String[] args) throws IOException {
		start();
	}

	/**
	 * Starts the server; does nothing where port 80 is already taken by a running stand-in.
	 */
	public static synchronized void start() throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", WebServiceStub::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8));
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (path.equals("/coolpai.php") && query.containsKey("content")) {
			// MyCardActivity escapes the content twice: its line breaks still read %0D%0A here.
			String image = "/qr/" + (images.size() + 1) + ".png";
			images.put(image, qrPng(query.get("content").replace("%0D%0A", "\r\n")));
			body = json("status", "ok", "Data", "http://" + exchange.getRequestHeaders().getFirst("Host")
					+ image).replace("/", "\\/").getBytes(StandardCharsets.UTF_8);
		} else if (images.containsKey(path)) {
			body = images.get(path);
			type = "image/png";
		} else if (path.equals("/api.php")) {
			// A form post (AndroidNetUtil.sendInfo) gets the record as XML lines, a query as JSON.
			String id = form.containsKey("id") ? form.get("id") : query.get("id");
			Map<String, String> record = records().get(id);
			if (record != null && form.containsKey("id")) {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n");
				for (String key : KEYS) {
					xml.append("<").append(key).append(">").append(record.get(key)).append("</").append(key).append(">\n");
				}
				body = xml.append("</info>\n").toString().getBytes(StandardCharsets.UTF_8);
				type = "text/xml; charset=utf-8";
			} else if (record != null) {
				String[] pairs = new String[KEYS.length * 2];
				for (int i = 0; i < KEYS.length; i++) {
					pairs[2 * i] = KEYS[i];
					pairs[2 * i + 1] = record.get(KEYS[i]);
				}
				body = ("{\"info\":" + json(pairs) + "}").getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	private static Map<String, String> params(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null && text.length() > 0) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static String json(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i == 0 ? "\"" : ",\"").append(pairs[i]).append("\":\"")
					.append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		}
		return sb.append("}").toString();
	}

	/**
	 * The records of stubs/records.tsv by id; its first line names the columns.
	 */
	private static Map<String, Map<String, String>> records() throws IOException {
		// The file is reread on each lookup and resolved against the working directory, so edits
		// show at once and runs must start in the folder that holds stubs.
		List<String> lines = Files.readAllLines(Paths.get("stubs", "records.tsv"), StandardCharsets.UTF_8);
		String[] columns = lines.get(0).split("\t");
		Map<String, Map<String, String>> records = new HashMap<String, Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t");
			Map<String, String> record = new HashMap<String, String>();
			for (int i = 0; i < columns.length; i++) {
				record.put(columns[i], values[i]);
			}
			records.put(record.get("id"), record);
		}
		return records;
	}

	private static byte[] qrPng(String content) throws IOException {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}
}
