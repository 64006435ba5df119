// Stand-in for the app's two servers (the site settings server and the ringtone catalog), on the
// JDK's own HTTP server. The app's host names stay as written: point the JVM's http.proxyHost and
// http.proxyPort at this server. Alone: java stubs/site/SiteServer.java [port] [tone folder]
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SiteServer {
	public static final String HOST = "http://www.apps.example";

	private final HttpServer server;
	private final File toneDir;
	/** The settings XML served; a test may serve other settings. */
	public volatile String settings = defaultSettings();

	public SiteServer(int port, File toneDir) throws IOException {
		this.toneDir = toneDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points this JVM's HTTP connections, and so the app's host names, at this server. */
	public void proxyThisJvm() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	/** The settings that SiteConfigLoader.parseSites reads, naming this server's catalog. */
	static String defaultSettings() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config><sites>"
				+ "<url>" + HOST + "/ringtones/index1.html</url><site>" + HOST + "</site>"
				+ "<moreapk>" + HOST + "/more.html</moreapk><admobdroid>site-droid</admobdroid>"
				+ "<admobPre>site-pre</admobPre><admobPrelis>site-prelis</admobPrelis>"
				+ "<admobPrenet>site-prenet</admobPrenet><admobfulls>site-fulls</admobfulls>"
				+ "<admobrecord>site-record</admobrecord></sites></config>\n";
	}

	/** The catalog page: each tone offers a download and an audition through the page's bridge. */
	String catalog() {
		StringBuilder page = new StringBuilder("<html><body><h1>Ringtones</h1>\n");
		for (String name : toneDir.list()) {
			String url = HOST + "/ringtones/files/" + name;
			page.append("<p>").append(name).append(" <a href=\"javascript:apkshare.download('")
					.append(url).append("')\">Download</a> <a href=\"javascript:apkshare.audit('")
					.append(url).append("')\">Listen</a></p>\n");
		}
		return page.append("</body></html>\n").toString();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		if (path.equals("/center/zooringnew/ringsite613.xml")) {
			send(exchange, "text/xml", settings.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/ringtones/index1.html")) {
			send(exchange, "text/html", catalog().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/ringtones/files/")
				&& new File(toneDir, path.substring(17)).isFile()) {
			sendFile(exchange, new File(toneDir, path.substring(17)));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	private void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A file, whole or as the one byte range "bytes=start-end" that the request asks for. */
	private void sendFile(HttpExchange exchange, File file) throws IOException {
		long length = file.length();
		long start = 0;
		long end = length - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", 2);
			start = Long.parseLong(bounds[0]);
			if (!bounds[1].isEmpty())
				end = Math.min(end, Long.parseLong(bounds[1]));
			if (start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + end + "/" + length);
		}
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			return;
		}
		byte[] body = new byte[(int) (end - start + 1)];
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.seek(start);
			in.readFully(body);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "src/main/assets");
		SiteServer server = new SiteServer(port, dir);
		System.out.println("Site stand-in on 127.0.0.1:" + server.port() + ", tones from " + dir);
	}
}
