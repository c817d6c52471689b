/*
 * Home screen with a header view and a three-by-three grid of tiles. Each tile's click opens a web
 * page under htmlUrl in WebActivity through href2Page, starts the intro video through
 * href2VideoPage after a network check, or opens the route screen toward a fixed end point.
 * onCreate sets the layout, reads the intent parameters, wires the tiles and then brings in the
 * tile icons row by row. Back must be pressed twice within two seconds to close the app.
 */
package com.dravevel.android.mianzhu4jiulong;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import basic.amaputil.zRouteActivity;

import cn.dravevel.ylh.frame.WebActivity;

import com.dravevel.android.mianzhu4jiulong.helps_gdmap.HelpMaps;

import io.vov.vitamio.activity.VideoViewActivity;

import z.com.basic.ShowToast;
import z.com.basic.zPhoneBaseInfo;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpAnimationUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

/**
 * 首页：九宫格入口，图标按行依次缩放出现
 */
public class HomeActivity extends BaseActivity {

	PicsandcirclePageView headimg;
	View view11,view12,view13,view21,view22,view23,view31,view32,view33;
	ImageView image11,image12,image13,image21,image22,image23,image31,image32,image33;
	/**
	 * Time of the last Back release that showed the exit hint; 0 means none yet.
	 */
	long exitTime = 0;
	private static String activityname = "MainActivity主页〉";
	private static String params = "";
	/**
	 * Key under which this screen registers itself in onResume.
	 */
	private String AID = "com.dravevel.android.sxlake.MainActivity";
	public static final String htmlUrl = "http://app.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.home_activity);
		PhoneUtils.InitApplication(R.drawable.ic_launcher, R.drawable.ic_launcher,
				Color.parseColor("#ffe13e3f"),0);
		params=PhoneUtils.getIntentParams(getIntent());
		// doInit looks up views, so it must run after the layout is set just above.
		doInit();
		setBaseInfo("畅游九龙山",false,"",null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each return to the foreground, the socket count for AID is cleared and AID becomes
		// InitMainApplication.nowactivity.
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		InitMainApplication.nowactivity=AID;
	}
	
	@Override
	protected void onDestroy() {
		// The HelpMaps call runs before the activity's own teardown in super.onDestroy.
		HelpMaps.setondestorylocation();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void doInit() {
		findviewsbyid();
		addAnimations();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag=true;
		// Only the Back release is intercepted; it returns true without reaching super, while the
		// press and all other keys go to super. Example: a release at t shows the hint and sets
		// exitTime to t. A second release at t+1500 ms is within 2000 ms and closes the app, while
		// one at t+2500 ms shows the hint again and restarts the window.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){
			if(System.currentTimeMillis() - exitTime > 2000){
				ShowToast.showText("再按一次退出!");
				exitTime = System.currentTimeMillis();
			}else{
				PhoneUtils.closeApp();
			}
		}else{
			flag=super.dispatchKeyEvent(event);
		}
		return flag;
	}
	
	private void findviewsbyid(){
		headimg=(PicsandcirclePageView) this.findViewById(R.id.home_headimg);
		image11 = (ImageView) this.findViewById(R.id.home_img_11);
		image12 = (ImageView) this.findViewById(R.id.home_img_12);
		image13 = (ImageView) this.findViewById(R.id.home_img_13);
		image21 = (ImageView) this.findViewById(R.id.home_img_21);
		image22 = (ImageView) this.findViewById(R.id.home_img_22);
		image23 = (ImageView) this.findViewById(R.id.home_img_23);
		image31 = (ImageView) this.findViewById(R.id.home_img_31);
		image32 = (ImageView) this.findViewById(R.id.home_img_32);
		image33 = (ImageView) this.findViewById(R.id.home_img_33);
		
		view11 = this.findViewById(R.id.home_view11);
		view12 = this.findViewById(R.id.home_view12);
		view13 = this.findViewById(R.id.home_view13);
		view21 = this.findViewById(R.id.home_view21);
		view22 = this.findViewById(R.id.home_view22);
		view23 = this.findViewById(R.id.home_view23);
		view31 = this.findViewById(R.id.home_view31);
		view32 = this.findViewById(R.id.home_view32);
		view33 = this.findViewById(R.id.home_view33);
		
		view11.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("JqIntroduce.aspx", false, true);
			}
		});
		view12.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network only a toast appears. On Wi-Fi the video opens at once, and on
				// any other connection a confirm dialog opens it from its success callback.
				if(InitMainApplication.gethaveNet()){
					if(zPhoneBaseInfo.isWifi(HomeActivity.this)){
						href2VideoPage();
					}else{
						ShowDialog.showDialog(HomeActivity.this,"温馨提示","当前网络为非wifi状态，请问是否需要继续观看影片呢？",new CompleteFuncData(){@Override
							public void success(String result) {
								href2VideoPage();
							}});
					}
				}else{
					ShowToast.showText("网络未开启，暂时无法观看哦！");
				}
				
			}
		});
		
		view13.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("720List.aspx", false, false);
			}
		});
		
		view21.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("picList.aspx", false, false);
			}
		});
		
		view22.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// The route screen receives a fixed end point as comma-separated text, plus a
				// label for it.
				b.putString("endPoints", "31.407354,104.135279");
				b.putString("endAddr", "九龙山乡村旅游景区");
				PhoneUtils.hrefActivity(HomeActivity.this, new zRouteActivity(), b, 0);
			}
		});
		
		view23.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("zbTraffic.aspx", false, false);
			}
		});

		view31.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("zbHotel.aspx", false, true);
			}
		});
		
		view32.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("zbFood.aspx", true, false);
			}
		});
		
		view33.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				href2Page("zbShopping.aspx", true, false);
			}
		});
		
	}
	
	/**
	 * Scales each row of icons from 0 to full size over 500 ms. Row two starts at 500 ms and row
	 * three at 1000 ms, so each row begins as the one before it finishes. The three icons of a row
	 * share one Animation object.
	 */
	private void addAnimations(){
		//参数依次为fromXScale,toXScale,fromYScale,toYScale,spendtime,model
		HelpAnimationUtils hau = new HelpAnimationUtils();
		Animation a=hau.getScaleAnimation(0, 1, 0, 1, 500, 2);
		HelpAnimationUtils.doanimationOne(image11, a);
		HelpAnimationUtils.doanimationOne(image12, a);
		HelpAnimationUtils.doanimationOne(image13, a);
		image11.setVisibility(View.VISIBLE);
		image12.setVisibility(View.VISIBLE);
		image13.setVisibility(View.VISIBLE);
		
		Handler handler1 = new Handler();
		// This Handler is created on the thread running onCreate, so the delayed rows run on the
		// UI thread.
		handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				HelpAnimationUtils hau = new HelpAnimationUtils();
				Animation a=hau.getScaleAnimation(0, 1, 0, 1, 500, 2);
				HelpAnimationUtils.doanimationOne(image21, a);
				HelpAnimationUtils.doanimationOne(image22, a);
				HelpAnimationUtils.doanimationOne(image23, a);
				image21.setVisibility(View.VISIBLE);
				image22.setVisibility(View.VISIBLE);
				image23.setVisibility(View.VISIBLE);
			}
		}, 500);
		
		Handler handler2 = new Handler();
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				HelpAnimationUtils hau = new HelpAnimationUtils();
				Animation a=hau.getScaleAnimation(0, 1, 0, 1, 500, 2);
				HelpAnimationUtils.doanimationOne(image31, a);
				HelpAnimationUtils.doanimationOne(image32, a);
				HelpAnimationUtils.doanimationOne(image33, a);
				image31.setVisibility(View.VISIBLE);
				image32.setVisibility(View.VISIBLE);
				image33.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	/**
	 * Sends the view with id ib_index_top to the guide page; other ids are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_index_top:
			href2Page("xlguide.aspx", true, false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Hands VideoViewActivity a title and the video path through a Bundle.
	 */
	private void href2VideoPage(){
		Bundle b = new Bundle();
		b.putString("title", "九龙山景区介绍");
		b.putString("path", "http://video.example/mp3/mz/jls.mp4");
		PhoneUtils.hrefActivity(HomeActivity.this, new VideoViewActivity(), b, 0);
	}
	
	/**
	 * Every flag goes into the bundle as text. For example, href2Page("zbFood.aspx", true, false)
	 * gives isShowToTop "true", isRefresh "false" and an htmlUrl ending in zbFood.aspx.
	 * closeOthers is always an empty string.
	 */
	private void href2Page(String url, boolean isShowToTop, boolean isRefresh){
		Bundle b = new Bundle();
		b.putString("isShowToTop", "" + isShowToTop);
		b.putString("isRefresh", "" + isRefresh);
		b.putString("closeOthers", "");
		b.putString("htmlUrl", htmlUrl + url);
		PhoneUtils.hrefActivity(this, new WebActivity(), b, 0);
	}
}
