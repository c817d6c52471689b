/*
 * Uses the same extra mapping as BroadSocketReceiver, but starts NotifyWebService.
 */
package z.com.systemutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import z.activity.commons.NotifyWebService;

/**
 * 收到 "z.com.systemutils.webOfsocketBoard" 广播后开启按消息类型归并的通知服务
 */
public class BroadWebSocketReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BroadSocketReceiver.startNotify(context, intent, NotifyWebService.class);
	}
}
