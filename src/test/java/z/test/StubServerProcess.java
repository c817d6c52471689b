/*
 * Starts stubs/StubServer.java in a child JVM on two free ports and blocks until it prints its
 * ready line, so tests can call url and push at once. close kills the process, so tests hold it in
 * try-with-resources.
 */
package z.test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Runs stubs/StubServer.java on free loopback ports for one test. */
public class StubServerProcess implements AutoCloseable {
	/**
	 * Each port is found by briefly binding port 0 and reading the port the system assigned.
	 */
	public final int httpPort = freePort(), socketPort = freePort();
	private final Process process;

	public StubServerProcess() throws Exception {
		// Runs the source file directly with the current Java home; the path is relative, so tests
		// must run from the repository root.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
				"" + httpPort, "" + socketPort).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		// If the process exits before printing the ready line, readLine returns null and the
		// constructor returns anyway.
		while ((line = out.readLine()) != null && !line.startsWith("stub server on")) {
		}
	}

	public String url(String path) {
		return "http://127.0.0.1:" + httpPort + path;
	}

	/** Sends the lines to every client of the push socket; answers "sent N". */
	public String push(String lines) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url("/push")).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(lines.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response body completes the request and gives the server's answer, trimmed.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
	}

	private static int freePort() {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() {
		process.destroy();
	}
}
