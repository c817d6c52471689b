// Stand-in for the scenic area's app server, which cannot be had: it answers every page the app
// opens with a small HTML page, takes multipart picture uploads and serves them back, and pushes
// message lines to the app's socket clients.
//
// Run from the repository root with only the JDK (17):
//   java stubs/StubServer.java HTTP_PORT SOCKET_PORT
// It listens on 127.0.0.1 only and runs until killed. Uploads are stored in stubs-uploads/ under
// the working directory.
//
//   GET or POST /any/path      200 text/html, <title>/any/path</title>, closes the app's loading dialog
//   POST multipart/form-data   stores file parts, answers text/plain:
//                                http://127.0.0.1:HTTP_PORT/uploads/NAME
//                                field=FILE_FIELD_NAME
//                                k=v  (one line per plain field)
//   GET /uploads/NAME          the stored bytes
//   POST /push                 each non-empty body line goes to every socket client; answers "sent N"

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	static final Path UPLOADS = Paths.get("stubs-uploads");
	static final List<Socket> clients = new CopyOnWriteArrayList<>();
	static int httpPort;

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: java stubs/StubServer.java HTTP_PORT SOCKET_PORT");
			System.exit(2);
		}
		httpPort = Integer.parseInt(args[0]);
		int socketPort = Integer.parseInt(args[1]);
		InetAddress local = InetAddress.getByName("127.0.0.1");

		ServerSocket push = new ServerSocket(socketPort, 50, local);
		Thread acceptor = new Thread(() -> acceptClients(push));
		acceptor.start();

		HttpServer http = HttpServer.create(new InetSocketAddress(local, httpPort), 50);
		http.createContext("/", StubServer::handle);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
		System.out.println("stub server on http://127.0.0.1:" + httpPort + ", push socket 127.0.0.1:" + socketPort);
	}

	static void acceptClients(ServerSocket push) {
		while (true) {
			try {
				Socket s = push.accept();
				clients.add(s);
				// Reads until the client goes away, so the client count stays right.
				Thread reader = new Thread(() -> {
					try (InputStream in = s.getInputStream()) {
						byte[] buf = new byte[256];
						while (in.read(buf) >= 0) {
						}
					} catch (IOException e) {
					}
					clients.remove(s);
				});
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (method.equals("POST") && path.equals("/push")) {
				push(ex);
			} else if (method.equals("POST") && type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				upload(ex, type);
			} else if (method.equals("GET") && path.startsWith("/uploads/")) {
				download(ex, path.substring("/uploads/".length()));
			} else {
				ex.getRequestBody().readAllBytes();
				String p = escape(path);
				String html = "<html><head><meta charset=\"utf-8\"><title>" + p + "</title></head>\n"
						+ "<body><p>Stub page for " + p + "</p><script>if (window.js) js.closeofAndroidofLoading();</script></body></html>\n";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void push(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int sent = 0;
		for (Socket s : clients) {
			try {
				OutputStream out = s.getOutputStream();
				synchronized (s) {
					for (String line : body.split("\r?\n")) {
						if (!line.isEmpty())
							out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
					}
					out.flush();
				}
				sent++;
			} catch (IOException e) {
				clients.remove(s);
			}
		}
		send(ex, 200, "text/plain; charset=utf-8", ("sent " + sent).getBytes(StandardCharsets.UTF_8));
	}

	static void upload(HttpExchange ex, String type) throws IOException {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!m.find()) {
			send(ex, 400, "text/plain; charset=utf-8", "no boundary".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		StringBuilder files = new StringBuilder();
		StringBuilder fields = new StringBuilder();
		// The body starts with "--boundary"; a leading CRLF makes every delimiter look the same.
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int pos = indexOf(data, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 2 > data.length || (data[start] == '-' && data[start + 1] == '-'))
				break;
			start += 2; // CRLF after the delimiter
			int next = indexOf(data, delimiter, start);
			if (next < 0)
				break;
			int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next)
				break;
			String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentStart = headerEnd + 4;
			String name = param(headers, "name");
			String filename = param(headers, "filename");
			if (filename != null) {
				String stored = safeName(filename);
				Files.createDirectories(UPLOADS);
				Files.write(UPLOADS.resolve(stored), java.util.Arrays.copyOfRange(data, contentStart, next));
				files.append("http://127.0.0.1:").append(httpPort).append("/uploads/").append(stored).append('\n');
				files.append("field=").append(name).append('\n');
			} else {
				fields.append(name).append('=')
						.append(new String(data, contentStart, next - contentStart, StandardCharsets.UTF_8)).append('\n');
			}
			pos = next;
		}
		send(ex, 200, "text/plain; charset=utf-8", (files.toString() + fields).getBytes(StandardCharsets.UTF_8));
	}

	static void download(HttpExchange ex, String name) throws IOException {
		Path file = UPLOADS.resolve(safeName(name));
		if (!name.equals(safeName(name)) || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain; charset=utf-8", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = java.net.URLConnection.guessContentTypeFromName(name);
		send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
	}

	// name="..." or filename="..." from a part's Content-Disposition header.
	static String param(String headers, String key) {
		Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	// Keeps only the last path element and plain characters, so it is safe as a file name and in a URL.
	static String safeName(String filename) {
		String base = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
		String safe = base.replaceAll("[^A-Za-z0-9._-]", "_");
		return safe.isEmpty() || safe.startsWith(".") ? "upload" + safe : safe;
	}

	static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
