/*
 * Stand-in for the stats server, which can't be had here: an HTTP server on 127.0.0.1 that
 * records each request it gets and answers 200, which is all KTStats needs to know that a row
 * arrived. KTStats' URL stays as written; the JVM's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>) point it here.
 *
 * Start it on its own with: java stubs/statsserver/StatsServer.java [port]
 */
package statsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServer {
	private final HttpServer server;
	/** The request URIs received, oldest first, as the request line gave them. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	/** Listens on 127.0.0.1 at the given port, 0 for any free one. */
	public StatsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			System.out.println(request);
			requests.add(request);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StatsServer stats = new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stats stand-in on 127.0.0.1:" + stats.port());
	}
}
