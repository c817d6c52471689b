/*
 * Runs on its own thread. It creates a SocketClient from ip and port when none was passed,
 * publishes it as InitMainApplication.socketclient, then blocks reading lines until the stream
 * ends or fails.
 */
package z.com.systemutils;

import android.content.Context;
import android.content.Intent;

import z.com.systemutils.Thread.SocketClient;

/**
 * 连接 socket 服务器，把收到的每一行消息转成 "z.com.systemutils.socketBoard" 广播（extra "data"）
 */
public class MyThreadstartsocketclient implements Runnable {
	private SocketClient client;
	private final String ip;
	private final String port;
	private final Context context;

	public MyThreadstartsocketclient(SocketClient client, String ip, String port, Context context) {
		this.client = client;
		this.ip = ip;
		this.port = port;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			if (client == null) {
				// The port text must parse as an integer; otherwise the thread ends at once.
				client = new SocketClient(ip.trim(), Integer.parseInt(port.trim()));
			}
			InitMainApplication.socketclient = client;
			client.connect();
			String line;
			while ((line = client.readLine()) != null) {
				// Blank lines are skipped and never broadcast.
				if (line.trim().length() == 0) {
					continue;
				}
				Intent intent = new Intent("z.com.systemutils.socketBoard");
				intent.putExtra("data", line);
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			// 连接失败或连接断开，线程结束
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}
}
