/*
 * Turns each start request into a custom-layout status bar notification, merging repeats that
 * share a notification id into one entry with a running count. onStartCommand copies the intent
 * extras into fields and checks the app-wide InitMainApplication.STATICMAP for a marker under that
 * id. createNotification then fetches the NotificationManager, and setAllMessages builds or reuses
 * the Notification and posts it. For each id, STATICMAP holds three keys: the id itself mapped to
 * the target class name, "<id>Notify" mapped to the Notification, and "<id>Notify_of_ID_count"
 * mapped to the count. A close-command receiver is registered only while the static
 * ISREGISTSOCKETBOARD flag is false.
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
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.SysUtils;
import z.com.systemutils.Thread.SetImage;

public class NotifyService extends Service {
	private NotificationManager notificationManager;
	private Notification notification;
	private Intent updateIntent;
	RemoteViews contentView;
	private PendingIntent pendingIntent;
	boolean flag=true;
	/**
	 * 用来接收广播
	 */
	SocketCloseReceiver cmdReceiver;
	String message="";
	String title="";
	String picurl="";
	String params="";
	/**
	 * Activity class opened when the notification is tapped; it is loaded by name from the
	 * "classpackage" extra.
	 */
	Class classobj=null;
	/**
	 * 判断具体是什么的通知是否存在
	 */
	boolean isNewNotification=true;
	 /**
	  * With FLAG_UPDATE_CURRENT, a later request for a PendingIntent with the same request code
	  * replaces its extras, so a tap delivers the latest "params".
	  */
	 int pendingIntentFlags=PendingIntent.FLAG_UPDATE_CURRENT;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Unregister the receiver this service registered, and clear the flag so it can be
		// registered again later.
		if (cmdReceiver != null) {
			InitMainApplication.ISREGISTSOCKETBOARD=false;
			this.unregisterReceiver(cmdReceiver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		try {
			// These fields are overwritten on every start command; an absent extra leaves its
			// field null.
			message = intent.getStringExtra("message");
			title = intent.getStringExtra("title");
			picurl = intent.getStringExtra("picurl");
			params=intent.getStringExtra("params");
			// The extra must be a decimal string such as "7"; a missing or non-numeric value
			// throws before any map change and lands in the outer catch.
			notification_id=Integer.parseInt(intent.getStringExtra("notification_id"));
			
			String classofnamepackage= intent.getStringExtra("classpackage").trim();
			try {
				// When the class is not found, classobj is null and no notification is made.
				classobj=Class.forName(classofnamepackage);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				classobj=null;
			}
			
			// The marker key is the id as a string. For example, a second message with id 7 finds
			// "7" holding a class name, so the stored Notification is reused and its count goes
			// from 1 to 2.
			if (
					InitMainApplication.STATICMAP.get(""+notification_id)!=null&&(!InitMainApplication.STATICMAP.get(""+notification_id).equals(""))) {
				isNewNotification=false;
			}
			else {
				InitMainApplication.STATICMAP.put(""+notification_id, classofnamepackage);
				isNewNotification=true;
			}
			
			
			// Caught on its own so that a failed build still lets the receiver be registered
			// below.
			try {
				createNotification();
			} catch (Exception e) {
				e.printStackTrace();
				if (isNewNotification) {
					InitMainApplication.STATICMAP.remove(""+notification_id);// 没有建成的通知不留标记
				}
			}
			
			
			// The flag is static, so only the first start command after it is cleared registers a
			// receiver; later commands skip this block.
			if (!InitMainApplication.ISREGISTSOCKETBOARD) {
				SysUtils.p("注册服务通知");
				cmdReceiver = new SocketCloseReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("STOPOFSERVERNOTIFY");
				registerReceiver(cmdReceiver, intentFilter);
				InitMainApplication.ISREGISTSOCKETBOARD=true;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure, the service stops only while the receiver is marked registered; its
			// onDestroy unregisters the receiver this service registered.
			if (InitMainApplication.ISREGISTSOCKETBOARD) {
				InitMainApplication.ISREGISTSOCKETBOARD=false;
				this.stopSelf();
				this.flag=false;
			}
			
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

	/**
	 * Also used as the PendingIntent request code and as the NotificationManager id, so posting
	 * the same id again replaces the notification already shown.
	 */
	private int notification_id=1;
	/**
	 * Relies on isNewNotification, notification_id, classobj and the text fields set by
	 * onStartCommand. When isNewNotification is false, the "<id>Notify" entry must already hold a
	 * Notification, or the cast result is null and the next line throws.
	 */
	public void setAllMessages() {
		if (isNewNotification) {
			notification = new Notification();
			// A new RemoteViews is made on every call, so each post redraws all texts, the count
			// and the image.
			contentView = new RemoteViews(getPackageName(), R.layout.z_notification_message);
			updateIntent = new Intent(this, classobj);
			updateIntent.putExtra("params", params);
			pendingIntent= PendingIntent.getActivity(this, notification_id, updateIntent, pendingIntentFlags);
			notification.contentView = contentView;
			notification.contentIntent = pendingIntent;
			InitMainApplication.STATICMAP.put(notification_id+"Notify", notification);
			contentView.setTextViewText(R.id.z_notificationMessage_count, "1");
			InitMainApplication.STATICMAP.put(notification_id+"Notify_of_ID_count", 1);
		}
		else {
			notification =(Notification)InitMainApplication. STATICMAP.get(notification_id+"Notify");
			contentView = new RemoteViews(getPackageName(), R.layout.z_notification_message);
			notification.contentView = contentView;
			updateIntent = new Intent(this, classobj);
			updateIntent.putExtra("params", params);
			pendingIntent= PendingIntent.getActivity(this, notification_id, updateIntent, pendingIntentFlags);
			notification.contentIntent = pendingIntent;
			// The count is read back through toString and parseInt; a stored 2 becomes 3, and "3"
			// is shown.
			int oldcount=Integer.parseInt(InitMainApplication. STATICMAP.get(notification_id+"Notify_of_ID_count").toString());
			oldcount++;
			InitMainApplication.STATICMAP.put(notification_id+"Notify_of_ID_count", oldcount);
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
		// With a non-blank picture URL, posting is handed to SetImage.setRemote together with the
		// manager, id and notification; otherwise the default bitmap is shown and the notification
		// is posted right here.
		if (picurl!=null&&(!picurl.trim().equals(""))) {
			SetImage.setRemote(contentView, R.id.z_notificationImage, picurl, 10, this.notificationManager, notification_id, notification);
		}
		else {
			contentView.setImageViewBitmap(R.id.z_notificationImage, InitMainApplication.getDefaultbitmap());
			this.notificationManager.notify(notification_id, notification);
		}
		
	}

	/**
	 * Listens for "STOPOFSERVERNOTIFY" broadcasts; only a "cmd" extra equal to "close" after
	 * trimming stops the service and calls PhoneUtils.clearactivity.
	 */
	private class SocketCloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cmd = intent.getStringExtra("cmd");
			if (cmd.trim().equals("close")) {
				flag = false;
				stopSelf();
				SysUtils.p("注销服务成功");
				PhoneUtils.clearactivity();
			}
		}
	}
	
	

	
	
}
