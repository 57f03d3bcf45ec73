package pnserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's push server, which is not rebuilt: a small HTTP server on 127.0.0.1, at
 * the address that the run gives the push client (system property valvizo.pushserver). It answers
 * each query with the lines that the run gave it for that query, one entry a line, and nothing else.
 */
public class PushServerStub {
	private final HttpServer server;
	private final Map<String, List<String>> answers = new ConcurrentHashMap<String, List<String>>();

	public PushServerStub() throws IOException {
		int port = URI.create(System.getProperty("valvizo.pushserver")).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = String.join("\n", answers.getOrDefault(exchange.getRequestURI().getRawQuery(), List.of()))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void answer(String query, String... lines) {
		answers.put(query, List.of(lines));
	}

	public void stop() {
		server.stop(0);
	}
}
