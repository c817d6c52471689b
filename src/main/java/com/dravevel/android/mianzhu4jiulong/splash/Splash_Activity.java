/*
 * Startup screen. It resets the exit flag in STATICMAP, starts a location request through
 * HelpMaps.setlntlat and schedules the switch to HomeActivity. The location result is stored by
 * HelpMaps itself and can later be read with getLastlatlng.
 */
package com.dravevel.android.mianzhu4jiulong.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravevel.android.mianzhu4jiulong.HomeActivity;
import com.dravevel.android.mianzhu4jiulong.R;
import com.dravevel.android.mianzhu4jiulong.helps_gdmap.HelpMaps;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 *  启动页面
 */
public class Splash_Activity extends BaseActivity {

	private String AID="com.daqapp.zwebdemo.splash.Splash_Activity";
	private static String activityname="初始页面";
	private static String params="";
	
	EditText edit;
	Button submit;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash_activity);
		
		
		
		// Resets the flag to false on each app start, so a value left from an earlier exit does
		// not carry over.
		InitMainApplication.STATICMAP.put("Z_EXIT_Z_THIS_APPLICATION", false);//退出标记 初始化为否
		
		params=PhoneUtils.getIntentParams(getIntent());
		
		doInit();
		
		// Passes a null callback; the fix is read back from STATICMAP rather than delivered here.
		HelpMaps.setlntlat("",null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records this page as current, in the same way as the other pages.
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		
		InitMainApplication.nowactivity=AID;		//记录当前页面
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void doInit(){

		 // Opens HomeActivity after 2.5 s (2500 ms) and closes the splash so Back does not return
		 // here. If the splash was closed sooner (Back), HomeActivity is not opened.
		 new Handler().postDelayed(new Runnable() {
		  @Override
		   public void run() {
			   if (Splash_Activity.this.isFinishing()) {
				   return;
			   }
			  
			   PhoneUtils.hrefActivity(new HomeActivity(), 1);
		    Splash_Activity.this.finish();
		   }
		  }, 2500);
		
		
	}


	private final class Onclickaction implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {

			default:
				break;
			}
			
		}
		
	}




	

}
