/*
 * Shows a bubble with a point's text, a time icon and a remaining-time label at a given spot in an
 * AbsoluteLayout, colouring the text by the point's index. A music button in the bubble controls a
 * MapPlayer. showPopWindow stops any earlier player, binds the button to the new index and URL,
 * and places the bubble. hidePopWindow only moves the bubble away, so playback is ended separately
 * through pauseMusic or stopMusic. The static mNum and tvTimeLeft let those calls, and
 * setTimeLeft, work without the index or an instance at hand.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.mianzhu4jiulong.R;

import java.lang.reflect.Field;

public class PopWindow {
	private LinearLayout mllBubble;
	private boolean isShown = false;
	private TextView tvContent = null;
	private ImageView ivTimeIcon;
	/**
	 * Static so setTimeLeft can update it without an instance; it holds the label found by the
	 * most recently constructed instance.
	 */
	private static TextView tvTimeLeft;
	private ImageButton ibMusic;
	/**
	 * Text colours by point index; num picks an entry directly, so num 0 uses the first colour.
	 */
	private int[] colors = {R.color.imagemap_pop1, R.color.imagemap_pop2, R.color.imagemap_pop3, R.color.imagemap_pop4, R.color.imagemap_pop5, R.color.imagemap_pop6, R.color.imagemap_pop7, R.color.imagemap_pop8, R.color.imagemap_pop9};
	private Resources mResources;
	private Activity mActivity;
	private MapPlayer player;
	public static int mNum = 0;
	
	public PopWindow(Activity activity){
		mllBubble = (LinearLayout)activity.findViewById(R.id.bubble);
		tvContent = (TextView)activity.findViewById(R.id.tv_map_scenic_content);
		ivTimeIcon = (ImageView)activity.findViewById(R.id.iv_map_music_time_icon);
		tvTimeLeft = (TextView)activity.findViewById(R.id.tv_map_music_time);
		ibMusic = (ImageButton)activity.findViewById(R.id.ib_map_music_click);
		mResources = activity.getResources();
		mActivity = activity;
	}
	
	public void showPopWindow(float x, float y, String content, final int num, final String musicUrl){
		if(mllBubble != null){
			mNum = num;
			isShown = true;
			// A new point gets its own player for its musicUrl.
			if(player != null){ player.stop(); player = null; }
			String px = String.valueOf(x).contains(".")?String.valueOf(x).split("\\.")[0]:String.valueOf(x);
			String py = String.valueOf(y).contains(".")?String.valueOf(y).split("\\.")[0]:String.valueOf(y);
			// Breaks the text after six characters: "ABCDEFGH" becomes "ABCDEF" and "GH" on two
			// lines. Shorter text stays on one line.
			tvContent.setText(content.length()>=6 ? content.substring(0, 6) + "\n" + content.subSequence(6, content.length()) : content);
			ivTimeIcon.setImageResource(MusicPopWindow.getDrawableResourceId("time_" + (num + 1)));
			
			ibMusic.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Same cycle as the address panel: the first click streams musicUrl on a new
					// thread, and later clicks toggle pause and play with the matching icon.
					if(player == null || player.mediaPlayer == null){
						player = new MapPlayer(mActivity, ibMusic);
						new Thread(new Runnable() {
							@Override
							public void run() {
								player.playNetUrl(musicUrl);
							}
						}).start();
						ibMusic.setImageResource(getDrawableResourceId("pause_" + (num + 1)));
					}else{
						if(player.mediaPlayer.isPlaying()){
							player.pause();
							ibMusic.setImageResource(getDrawableResourceId("play_" + (num + 1)));
						}else{
							player.play();
							ibMusic.setImageResource(getDrawableResourceId("pause_" + (num + 1)));
						}
					}
				}
			});

			// A negative num leaves the previous text colours in place.
			if(num >= 0){
				tvContent.setTextColor(mResources.getColor(colors[num]));
				tvTimeLeft.setTextColor(mResources.getColor(colors[num]));
			}
			
			AbsoluteLayout.LayoutParams geoLP = new AbsoluteLayout.LayoutParams(mllBubble.getWidth(), mllBubble.getHeight(), Integer.parseInt(px), Integer.parseInt(py));
			mllBubble.setLayoutParams(geoLP);
			mllBubble.invalidate();
			mllBubble.setVisibility(View.VISIBLE);
			
			// The button starts on the play icon for this index, so num 2 gives "play_3".
			ibMusic.setImageResource(getDrawableResourceId("play_" + (num + 1)));
		}
	}
	
	public void hidePopWindow(){
		if(mllBubble != null){
			isShown = false;
			AbsoluteLayout.LayoutParams geoLP = new AbsoluteLayout.LayoutParams(mllBubble.getWidth(), mllBubble.getHeight(), -1000, -1000);
			mllBubble.setLayoutParams(geoLP);
			mllBubble.invalidate();
		}
	}
	
	public boolean isShown(){
		return isShown;
	}
	
	public static void setTimeLeft(String strTime){
		tvTimeLeft.setText(strTime);
	}
	
	public void pauseMusic(){
		if(player != null && player.mediaPlayer.isPlaying()){
			player.pause();
			ibMusic.setImageResource(getDrawableResourceId("play_" + (mNum + 1)));
		}
	}
	
	public void stopMusic(){
		if(player != null){
			player.stop();
			// The player reference is kept. The next click starts over only if that player's
			// mediaPlayer is null.
			ibMusic.setImageResource(getDrawableResourceId("play_" + (mNum + 1)));
		}
	}
	
	/**
	 * Same reflective lookup as in MusicPopWindow: a name with no matching field gives 0.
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
