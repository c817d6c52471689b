/*
 * Uploads one file as a multipart/form-data POST on a background thread, sends percent progress to
 * an optional ProgressBar and TextView, and hands the server's reply to a listener. doInBackground
 * encodes every part before the file as one UTF-8 block and declares the exact request length. It
 * then streams the file in 8 KB chunks and reads the whole reply. The progress and result
 * callbacks run on the UI thread.
 */
package z.com.systemutils.Thread;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import z.com.basic.Log;
import z.com.systemutils.HelpUtils;

/**
 * 上传文件：multipart/form-data POST，文件放在 fileField（默认 "file"），
 * otherParams（"a=1&b=2"）作为普通表单字段；完成后把服务器返回内容交给 listener
 */
public class AsynPostFiles extends AsyncTask<Void, Integer, String> {
	private final String url;
	private final File file;
	private final UploadImageListener listener;
	private final ProgressBar pb;
	private final TextView count;
	private final String fileField;
	private final String otherParams;

	/**
	 * Only this constructor takes a TextView for the percent text, and it sends no extra fields
	 * under the default field name. The other two pass a null TextView, so only the bar moves.
	 */
	public AsynPostFiles(String url, File file, UploadImageListener listener, int type, Context context,
			ProgressBar pb, TextView count) {
		this(url, file, listener, pb, count, null, null);
	}

	public AsynPostFiles(String url, File file, UploadImageListener listener, int type, Context context,
			ProgressBar pb, String fileField, String otherParams) {
		this(url, file, listener, pb, null, fileField, otherParams);
	}

	/** extra 未使用 */
	public AsynPostFiles(String url, File file, UploadImageListener listener, int type, Context context,
			ProgressBar pb, String fileField, String otherParams, String extra) {
		this(url, file, listener, pb, null, fileField, otherParams);
	}

	private AsynPostFiles(String url, File file, UploadImageListener listener, ProgressBar pb, TextView count,
			String fileField, String otherParams) {
		this.url = url;
		this.file = file;
		this.listener = listener;
		this.pb = pb;
		this.count = count;
		// When HelpUtils.isnotNull rejects the given name it becomes "file"; otherwise it is
		// trimmed, so " pic " is sent as "pic".
		this.fileField = HelpUtils.isnotNull(fileField) ? fileField.trim() : "file";
		this.otherParams = otherParams;
		if (pb != null) {
			pb.setMax(100);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		String boundary = "----z" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			// 表单字段和文件头
			StringBuilder head = new StringBuilder();
			if (HelpUtils.isnotNull(otherParams)) {
				// Pairs split on '&' and on the first '=': "a=1&b" gives field a with "1" and
				// field b with an empty value. Empty pieces from "&&" are skipped, and names and
				// values are written as given, with no URL decoding.
				for (String pair : otherParams.split("&")) {
					if (pair.length() == 0) {
						continue;
					}
					int eq = pair.indexOf('=');
					String name = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					head.append("--").append(boundary).append("\r\n")
							.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
							.append(value).append("\r\n");
				}
			}
			head.append("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(fileField)
					.append("\"; filename=\"").append(file.getName()).append("\"\r\n")
					.append("Content-Type: application/octet-stream\r\n\r\n");
			// Lengths come from the encoded bytes, because a non-ASCII name or value takes more
			// bytes than characters.
			byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
			byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
			long fileLength = file.length();

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The declared length must equal the bytes written below, so the file must keep the
			// size read above until the upload ends.
			conn.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);

			OutputStream out = conn.getOutputStream();
			out.write(headBytes);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				long sent = 0;
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					sent += len;
					// Percent of file bytes sent: 8192 of 20000 gives 819200 / 20000 = 40. The max
					// with 1 keeps an empty file from dividing by zero.
					publishProgress((int) (sent * 100 / Math.max(fileLength, 1)));
				}
			} finally {
				in.close();
			}
			out.write(tailBytes);
			out.close();
			publishProgress(100);

			// 读取服务器返回内容
			InputStream res = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// A status of 400 or more reads the error stream, so the listener gets error bodies
			// too. A null stream leaves the result empty.
			if (res != null) {
				byte[] buf = new byte[4096];
				int len;
				while ((len = res.read(buf)) != -1) {
					body.write(buf, 0, len);
				}
				res.close();
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("上传失败: " + e);
			// Any failure is logged and gives an empty string, which onPostExecute still passes to
			// the listener.
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int percent = values[0];
		if (pb != null) {
			pb.setProgress(percent);
		}
		if (count != null) {
			count.setText(percent + "%");
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.uploadImageSuccess(result);
		}
	}
}
