/*
 * Turns a socket broadcast into a request that starts a notification service. startNotify is
 * shared with BroadWebSocketReceiver, which passes a different service class.
 */
package z.com.systemutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import z.activity.commons.NotifyService;

/**
 * 收到 socket 消息（"z.com.systemutils.socketBoard"）后开启通知服务
 */
public class BroadSocketReceiver extends BroadcastReceiver {
	/** 通知服务读取的 extras */
	static final String[] NAMES = { "message", "title", "picurl", "params", "notification_id", "classpackage", "msgoftype" };

	@Override
	public void onReceive(Context context, Intent intent) {
		startNotify(context, intent, NotifyService.class);
	}

	/**
	 * extra "data" 为一行 JSON 时取其中各字段（缺少的为 ""），没有 "data" 时直接复制同名 extras；
	 * 格式错误的消息丢弃
	 */
	static void startNotify(Context context, Intent intent, Class<?> service) {
		try {
			String data = intent.getStringExtra("data");
			JSONObject json = data == null ? null : new JSONObject(data);
			Intent it = new Intent(context, service);
			for (String name : NAMES) {
				// For example, data {"title":"A"} gives title "A" and every other name "". Without
				// data, each copied extra may be null.
				it.putExtra(name, json == null ? intent.getStringExtra(name) : json.optString(name, ""));
			}
			InitMainApplication.startServers(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
