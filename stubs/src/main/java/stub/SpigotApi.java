// SpigotMC update API stand-in: on loopback, GET /legacy/update.php?resource=ID answers the
// resource's version as plain text, or 404 for a resource it doesn't know.
package stub;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class SpigotApi {

	public final HttpServer server;
	public final AtomicInteger requests = new AtomicInteger();

	public SpigotApi(int port, Map<String, String> versions) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/legacy/update.php", exchange -> {
			final String query = exchange.getRequestURI().getQuery();
			final String version = versions.get(String.valueOf(query).replaceFirst("^resource=", ""));
			System.out.println("GET ?" + query + " -> " + (version == null ? "404" : version));
			requests.incrementAndGet();
			final byte[] body = String.valueOf(version).getBytes("UTF-8");
			exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
			try (OutputStream stream = exchange.getResponseBody()) {
				stream.write(body);
			}
		});
		server.start();
	}

	/** Arguments: the port, then RESOURCE=VERSION for each resource it knows. */
	public static void main(String[] args) throws IOException {
		final Map<String, String> versions = new HashMap<>();
		for (int i = 1; i < args.length; i++) versions.put(args[i].split("=")[0], args[i].split("=")[1]);
		new SpigotApi(Integer.parseInt(args[0]), versions);
	}
}
