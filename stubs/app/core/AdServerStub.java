/*
 * Binds to a free port the system picks, so url is known only after construction, and stop must be
 * called to free the port. Every handler replies 200 with a body of known length and then closes
 * the exchange, and all /fullscreen links point back at this server's /ad path, with the package
 * that was sent as campaign_id.
 */
package app.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * Stand-in for the ad server (AdRequestManager.serverUrl): a small HTTP server on 127.0.0.1. It
 * answers /fullscreen with an ad built from the device params it is sent, records /track calls
 * and serves /sound.wav, a short tone, counting the downloads.
 */
public final class AdServerStub {

	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public final List<String> tracked = new CopyOnWriteArrayList<String>();

	public volatile int soundDownloads;

	public final String url;

	private final HttpServer server;

	public AdServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/fullscreen", exchange -> {
			String body = read(exchange);
			requests.add(body);
			Map<String, String> device = new HashMap<String, String>();
			for (NameValuePair pair : URLEncodedUtils.parse(body, StandardCharsets.UTF_8)) {
				device.put(pair.getName(), pair.getValue());
			}
			String page = url + "/ad?campaign_id=" + device.get("package");
			answer(exchange, String.format("{\"fullscreen\": {\"title\": %s, \"markup\": %s, \"template\": {\"duration\": 300},"
					+ " \"links\": [{\"rel\": \"html\", \"href\": %s}, {\"rel\": \"clicks\", \"href\": %s}, {\"rel\": \"impressions\", \"href\": %s}]}}",
					JSONObject.quote("Ad for " + device.get("model")),
					JSONObject.quote("<h1>#1 pick for Android " + device.get("os_version") + "</h1><p>50% off in " + device.get("locale") + "'s store</p>"),
					JSONObject.quote(page), JSONObject.quote(page + "&click=1"), JSONObject.quote(page + "&impression=1")).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/track", exchange -> {
			tracked.add(read(exchange));
			answer(exchange, "ok".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/sound.wav", exchange -> {
			soundDownloads++;
			answer(exchange, tone());
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** A 0.2 s 440 Hz tone as an 8 kHz, 8-bit mono WAV file. */
	private static byte[] tone() {
		int samples = 1600;
		ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
				.putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
		for (int i = 0; i < samples; i++) {
			wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		}
		return wav.array();
	}
}
