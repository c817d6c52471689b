/*
 * Turns each start request into a custom-layout status bar notification, merging messages that
 * share a message type rather than a notification id. onStartCommand copies the extras into fields
 * and checks InitMainApplication.STATICMAP for a marker under the type. createNotification then
 * fetches the NotificationManager, and setAllMessages builds or reuses the Notification, raises
 * its count and posts it. For each type, the map holds the class name, "<type>Notify" with the
 * Notification, and "<type>Notify_of_ID_count" with the count. A close-command receiver is
 * registered only while the static ISREGISTSOCKETBOARD flag is false, and failures are logged
 * without stopping the service.
 */
package z.activity.commons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.DateUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.SysUtils;
import z.com.systemutils.Thread.SetImage;

public class NotifyWebService extends Service {
	private NotificationManager notificationManager;
	private Notification notification;
	private Intent updateIntent;
	RemoteViews contentView;
	private PendingIntent pendingIntent;
	boolean flag=true;
	/**
	 * 用来接收广播
	 * 
	 */
	SocketCloseReceiver cmdReceiver;
	String message="";
	String title="";
	String picurl="";
	String params="";
	/**
	 * Grouping key for merged notifications; HelpUtils.getSfromI turns it into the request code
	 * and the posting id.
	 */
	String msgtype="";
	Class classobj=null;
	private int notification_id=1;
	/**
	 * 判断具体是什么的通知是否存在
	 */
	boolean isNewNotification=true;
	 /**
	  * FLAG_UPDATE_CURRENT makes a repeated request with the same request code replace the
	  * PendingIntent's extras, so a tap carries the newest "params".
	  */
	 int pendingIntentFlags=PendingIntent.FLAG_UPDATE_CURRENT;
	@Override
	public void onCreate() {
		System.out.println("onCreate------------------------------");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		System.out.println("descory------------------------------");
		// The try block around unregistering ensures that super.onDestroy still runs if
		// unregistering throws.
		try {
			if (cmdReceiver != null) {
				InitMainApplication.ISREGISTSOCKETBOARD=false;
				this.unregisterReceiver(cmdReceiver);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		System.out.println("onbind------------------------------");
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		try {
			message = intent.getStringExtra("message");
			title = intent.getStringExtra("title");
			picurl = intent.getStringExtra("picurl");
			params=intent.getStringExtra("params");
			// Read from the "msgoftype" extra. If it is absent the field is null, and ""+null
			// gives the key "null", so all untyped messages merge into one notification.
			msgtype=intent.getStringExtra("msgoftype");
			
			// Although grouping uses msgtype, this extra must still parse, e.g. "7"; otherwise the
			// outer catch ends the command before any grouping.
			notification_id=Integer.parseInt(intent.getStringExtra("notification_id"));
			String classofnamepackage= intent.getStringExtra("classpackage").trim();
			
			try {
				classobj=Class.forName(classofnamepackage);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				classobj=null;
			}
			
			// 通知按消息类型归并
			if (
					InitMainApplication.STATICMAP.get(""+msgtype)!=null&&(!InitMainApplication.STATICMAP.get(""+msgtype).equals(""))) {
				isNewNotification=false;
			}
			else {
				InitMainApplication.STATICMAP.put(""+msgtype, classofnamepackage);
				isNewNotification=true;
			}
			
			
			// Caught on its own so that a failed build still lets the receiver be registered
			// below.
			try {
				createNotification();
			} catch (Exception e) {
				e.printStackTrace();
				if (isNewNotification) {
					InitMainApplication.STATICMAP.remove(""+msgtype);// 没有建成的通知不留标记
				}
			}
			
			
			// The flag is static, so only the first start command after it is cleared registers a
			// receiver.
			if (!InitMainApplication.ISREGISTSOCKETBOARD) {
				SysUtils.p("注册服务通知");
				cmdReceiver = new SocketCloseReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("STOPOFSERVERNOTIFY");
				registerReceiver(cmdReceiver, intentFilter);
				InitMainApplication.ISREGISTSOCKETBOARD=true;
			}
			
			
		} catch (Exception e) {
			// Failures are only logged; the service keeps running and the registration flag is
			// left as it was.
			e.printStackTrace();
			
		}
		return super.onStartCommand(intent, flags, startId);
	}
	

	public void createNotification() {
		
		try {
			
			notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setAllMessages();
		
	}

	public void setAllMessages() {
		System.out.print("$$$$$$$$$$$$$aaa$$$$");
		if (isNewNotification) {
			notification = new Notification();

			contentView = new RemoteViews(getPackageName(), R.layout.z_notification_message);
			updateIntent = new Intent(this, classobj);
			updateIntent.putExtra("params", params);
			
			// The same type yields the same request code, so FLAG_UPDATE_CURRENT replaces the
			// earlier PendingIntent's "params".
			pendingIntent= PendingIntent.getActivity(this, HelpUtils.getSfromI(msgtype), updateIntent, pendingIntentFlags);
			notification.contentView = contentView;
			notification.contentIntent = pendingIntent;
			InitMainApplication.STATICMAP.put(msgtype+"Notify", notification);
			contentView.setTextViewText(R.id.z_notificationMessage_count, "1");
			InitMainApplication.STATICMAP.put(msgtype+"Notify_of_ID_count", 1);
		}
		else {
			notification =(Notification)InitMainApplication. STATICMAP.get(msgtype+"Notify");
			contentView = new RemoteViews(getPackageName(), R.layout.z_notification_message);
			notification.contentView = contentView;
			updateIntent = new Intent(this, classobj);
			updateIntent.putExtra("params", params);
			
			pendingIntent= PendingIntent.getActivity(this, HelpUtils.getSfromI(msgtype), updateIntent, pendingIntentFlags);
			notification.contentIntent = pendingIntent;
			// The count is read back through toString and parseInt; a stored 2 becomes 3, and "3"
			// is shown.
			int oldcount=Integer.parseInt(InitMainApplication. STATICMAP.get(msgtype+"Notify_of_ID_count").toString());
			oldcount++;
			InitMainApplication.STATICMAP.put(msgtype+"Notify_of_ID_count", oldcount);
			contentView.setTextViewText(R.id.z_notificationMessage_count, oldcount+"");
		}
	
		// Plain assignments replace any earlier defaults and flags, leaving only sound and
		// auto-cancel.
		notification.defaults =Notification.DEFAULT_SOUND ;
		notification.icon = InitMainApplication.getDefaultofpic();
		notification.tickerText = title;
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 自动取消
		contentView.setTextViewText(R.id.z_notificationMessage, title);
		contentView.setTextViewText(R.id.z_notificationMessagecontent, message);
		String time = DateUtils.shortFormatDate01(System.currentTimeMillis());
		contentView.setTextViewText(R.id.z_notificationtime, time);
		// With a non-blank picture URL, posting goes through SetImage.setRemote; otherwise the
		// default bitmap is used. Both paths use the id from getSfromI, so a post of the same type
		// replaces the one shown.
		if (picurl!=null&&(!picurl.trim().equals(""))) {
			SetImage.setRemote(contentView, R.id.z_notificationImage, picurl, 10, this.notificationManager, HelpUtils.getSfromI(msgtype), notification);
		}
		else {
			contentView.setImageViewBitmap(R.id.z_notificationImage, InitMainApplication.getDefaultbitmap());
			this.notificationManager.notify(HelpUtils.getSfromI(msgtype), notification);
		}
		
	}

	/**
	 * Exceptions here are caught and logged, so a broadcast without "cmd" does not throw; only
	 * "close" after trimming stops the service.
	 */
	private class SocketCloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String cmd = intent.getStringExtra("cmd");
				if (cmd.trim().equals("close")) {
					flag = false;
					stopSelf();
					SysUtils.p("注销服务成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}


	
}
