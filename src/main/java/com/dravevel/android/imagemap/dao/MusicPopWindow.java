/*
 * Shows a floating panel with an address and a play button at a given point in an AbsoluteLayout,
 * and drives a MapPlayer from that button. showPopWindow drops any earlier player, places the
 * panel and binds the button to the new point's index and audio URL. hidePopWindow moves the panel
 * off screen, stops the player and uses the static mNum to pick the idle icon.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.mianzhu4jiulong.R;

import java.lang.reflect.Field;

public class MusicPopWindow {
	private LinearLayout mllMusic;
	private boolean isShown = false;
	private TextView tvAddr = null;
	private ImageButton ib;
	private Activity mActivity;
	private MapPlayer player;
	/**
	 * Index of the last point shown, shared by all instances; hidePopWindow needs it to rebuild
	 * the icon name once the listener's num is out of reach.
	 */
	public static int mNum = 0;
	
	public MusicPopWindow(Activity activity){
		mActivity = activity;
		mllMusic = (LinearLayout)activity.findViewById(R.id.ll_map_music);
		ib = (ImageButton)activity.findViewById(R.id.ib_map_music);
		tvAddr = (TextView)activity.findViewById(R.id.tv_map_pop_addr);
	}
	
	public void showPopWindow(float x, float y, String addr, final String musicUrl, final int num){
		mNum = num;
		if(mllMusic != null){
			isShown = true;
			// A new point gets its own player for its musicUrl.
			if(player != null){ player.stop(); player = null; }
			// Cuts the coordinate to its integer part through its text form: 123.7f gives "123.7"
			// and then "123", and -5.5f gives "-5".
			String px = String.valueOf(x).contains(".")?String.valueOf(x).split("\\.")[0]:String.valueOf(x);
			String py = String.valueOf(y).contains(".")?String.valueOf(y).split("\\.")[0]:String.valueOf(y);
			tvAddr.setText(addr);
			ib.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// With no player yet, or one whose mediaPlayer is null, a new player streams
					// the URL on a background thread and the icon turns to pause at once.
					// Otherwise the click toggles play and pause by the current playing state.
					if(player == null || player.mediaPlayer == null){
						player = new MapPlayer(mActivity, ib);
						new Thread(new Runnable() {
							@Override
							public void run() {
								player.playNetUrl(musicUrl);
							}
						}).start();
						ib.setImageResource(getDrawableResourceId("pause_" + (num + 1)));
					}else{
						if(player.mediaPlayer.isPlaying()){
							player.pause();
							ib.setImageResource(getDrawableResourceId("play_" + (num + 1)));
						}else{
							player.play();
							ib.setImageResource(getDrawableResourceId("pause_" + (num + 1)));
						}
					}
				}
			});
			
			AbsoluteLayout.LayoutParams geoLPMusic = new AbsoluteLayout.LayoutParams(mllMusic.getWidth(), mllMusic.getHeight(), Integer.parseInt(px), Integer.parseInt(py));
			mllMusic.setLayoutParams(geoLPMusic);
			mllMusic.invalidate();
			mllMusic.setVisibility(View.VISIBLE);
			
			ib.setImageResource(getDrawableResourceId("play_" + (num + 1)));
		}
	}
	
	public void hidePopWindow(){
		if(mllMusic != null){
			isShown = false;
			// Hiding only moves the panel to -1000,-1000 and keeps its size; its visibility is not
			// changed.
			AbsoluteLayout.LayoutParams geoLP = new AbsoluteLayout.LayoutParams(mllMusic.getWidth(), mllMusic.getHeight(), -1000, -1000);
			mllMusic.setLayoutParams(geoLP);
			mllMusic.invalidate();
		}
		if(player != null){
			player.stop();
			player = null;
			ib.setImageResource(getDrawableResourceId("play_" + (mNum + 1)));
		}
	}
	
	public boolean isShown(){
		return isShown;
	}
	
	/**
	 * Looks up a drawable id by field name through reflection on R.drawable, so num 0 gives
	 * "play_1". Any failure, such as no field of that name, is printed and 0 is returned.
	 */
	public static int getDrawableResourceId(String name) {
		int id=0;
		try{
			Field field = R.drawable.class.getField(name);// 按名称从R.drawable中取图片资源id
			id = Integer.parseInt(field.get(new R.drawable()).toString());  
		}catch(Exception e){
			e.printStackTrace();
		}
	    return id;  
	}
}
