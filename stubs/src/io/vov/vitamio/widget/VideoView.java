// Stand-in for the Vitamio player library, built on Android's own player.
package io.vov.vitamio.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {
	// Sent to the handler from setHandlerview when the video ends or fails.
	static final String MSG_FINISHED = "921536595";

	private Handler handlerview;
	private int videoQuality;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				sendFinished();
			}
		});
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				sendFinished();
				// Returning true suppresses Android's error dialog and the completion call, so one
				// error sends one message.
				return true;
			}
		});
	}

	private void sendFinished() {
		if (handlerview == null)
			return;
		Message msg = handlerview.obtainMessage();
		Bundle data = new Bundle();
		data.putString("msg", MSG_FINISHED);
		msg.setData(data);
		handlerview.sendMessage(msg);
	}

	public void setHandlerview(Handler h) {
		handlerview = h;
	}

	// Android's player has no quality setting; the value is only kept.
	public void setVideoQuality(int quality) {
		videoQuality = quality;
	}

	public void setMediaController(MediaController mc, Handler back, String title) {
		mc.setBackHandler(back);
		mc.setTitle(title);
		super.setMediaController(mc);
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				start();
			}
		});
	}

	// The layout and aspect ratio are left to Android's VideoView; it is only laid out again.
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}
}
