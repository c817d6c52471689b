/*
 * Plays audio for a map point through a single MediaPlayer. When playback completes, the given
 * button gets back the drawable it had at construction. playNetUrl resets the player and prepares
 * the new source synchronously. stop marks the player as stopped, so the next play prepares it
 * again before starting.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageButton;

/**
 * 地图点的音频播放；播完时按钮恢复为播放图标
 */
public class MapPlayer implements MediaPlayer.OnCompletionListener {

	public MediaPlayer mediaPlayer;
	private Activity mActivity;
	private ImageButton mButton;
	private Drawable playIcon;
	private boolean stopped = false;

	public MapPlayer(Activity activity, ImageButton button) {
		mActivity = activity;
		mButton = button;
		// 创建时按钮显示的是播放图标
		playIcon = button.getDrawable();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
	}

	public void playNetUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			// prepare blocks the calling thread until the stream is ready. Any failure is only
			// printed.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		try {
			// After stop the player must be prepared again before start, and this flag carries
			// that need from stop to the next play.
			if (stopped) {
				mediaPlayer.prepare();
				stopped = false;
			}
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		mediaPlayer.stop();
		stopped = true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The button change is posted to the activity's UI thread, whichever thread reports
		// completion.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mButton.setImageDrawable(playIcon);
			}
		});
	}
}
