/*
 * Full-screen landscape video player. It reads "path" and "title" from the launching Intent and,
 * if LibsChecker accepts the Vitamio libraries, plays that path in a VideoView. Two handlers let
 * the widgets close the activity: handlerfinish, given to the VideoView, reacts to "921536595",
 * and backHandler, given to the MediaController, reacts to "800008". Any exception in onCreate is
 * printed and swallowed.
 */
package io.vov.vitamio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.R;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoViewActivity extends Activity {
	private VideoView mVideoView;
	/**
	 * Both defaults are overwritten in onCreate by the Intent extras, which are null when an extra
	 * is missing.
	 */
	private String path = "http://192.168.0.132:8156/iceage4.mp4";
	private String title = "\u7459\u55db\ue576\u9428\u52ec\u7223\u68f0\ufffd";
	Handler backHandler = null;

	private void setInitHandle() {
		// Handles the MediaController's back message, "800008".
		backHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (("" + msg.getData().get("msg")).trim().equals("800008")) {// 返回键
					VideoViewActivity.this.finish();
				}
			};
		};
	}

	private Handler handlerfinish = new Handler() {
		// 这里进行消息接收处理
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (("" + msg.getData().get("msg")).trim().equals("921536595")) {
				VideoViewActivity.this.finishActivity();
			}
		};

	};

	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);
			
			Intent intent = this.getIntent();
			
			path = intent.getStringExtra("path");
			title = intent.getStringExtra("title");
			
	
			
			// If the check fails, no layout is set and mVideoView stays null.
			if (LibsChecker.checkVitamioLibs(this)) {
				setContentView(R.layout.videoview);
				mVideoView = (VideoView) findViewById(R.id.surface_view);
				
				// 把关闭页面的handler交给播放控件
				mVideoView.setHandlerview(handlerfinish);
				
				mVideoView.setVideoPath(path);	
				
				// 高画质
				mVideoView.setVideoQuality(16);
				
				// Must run before setMediaController, or a null backHandler is passed to it.
				setInitHandle();
				mVideoView.setMediaController(new MediaController(this),
						backHandler, title);

				// Only requests landscape when it is not already the requested orientation.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 屏幕切换后重新设置视频布局
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// mVideoView is null when the library check failed or onCreate threw before the view was
		// found.
		if (mVideoView != null)
			mVideoView.setVideoLayout(1, 0);
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Public so handlerfinish can close the activity through it.
	 */
	public void finishActivity() {
		this.finish();
	}


}
