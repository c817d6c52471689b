/*
 * Wraps a TCP socket to the given host and port and reads UTF-8 text from it line by line. connect
 * must come first; before it, readLine returns null as if the stream had ended.
 */
package z.com.systemutils.Thread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * socket 连接：按行读取服务器推送的消息（UTF-8）
 */
public class SocketClient {
	private final String ip;
	private final int port;
	private Socket socket;
	private BufferedReader reader;

	public SocketClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public void connect() throws IOException {
		socket = new Socket(ip, port);
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
	}

	/** 读取一行消息，连接结束时返回 null */
	public String readLine() throws IOException {
		return reader == null ? null : reader.readLine();
	}

	/**
	 * Closing the socket also ends the stream that the reader wraps.
	 */
	public void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
