/*
 * Wraps the AMap location helper: setlntlat starts a location request whose Handler writes the
 * latest latitude, longitude and street name into the shared InitMainApplication.STATICMAP, and
 * getLastlatlng and getLastPahtname read them back with fixed defaults. The ALocation created
 * there is kept in a static field so setondestorylocation can deactivate it later. The other
 * helpers turn "lat,lng" strings into LatLng, build marker icons from drawable ids and open the
 * route page with an end point.
 */
package com.dravevel.android.mianzhu4jiulong.helps_gdmap;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.amaputil.ALocation;
import basic.amaputil.zNaviRouteActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;

import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;

public class HelpMaps {

	/**
	 * Set by each setlntlat call, which replaces the previous instance, so setondestorylocation
	 * deactivates only the latest one.
	 */
	static ALocation mALocation=null;
	
	/**
	 * 释放定位 服务
	 */
	public static void setondestorylocation(){
		// Nothing to release when no location request has been started yet.
		if(HelpUtils.isnotNull(mALocation)){
			mALocation.deActivate();
		}
	}
	
	
	/**
	 * 发起定位，并记录定位结果
	 */
	public static void setlntlat(String message, final CompleteFuncData fun){
		
		// The no-argument Handler binds to the calling thread's Looper, so this must be called
		// from a thread that has one, such as the main thread.
		mALocation=new ALocation(InitMainApplication.RUNNINGContext,"",new Handler(){

			String result = "0.0,0.0";
			
			@Override
			public void handleMessage(Message msg) {
				
				PhoneUtils.closeLoading();
				boolean isb=true;
				
				if (isb) {
					switch (msg.what) {
					// A result of 963 carries an AMapLocation in msg.obj; its coordinates, and the
					// optional "nowpath" street name in the data bundle, are stored under the keys
					// that getLastlatlng and getLastPahtname read.
					case 963:
						AMapLocation location = (AMapLocation) msg.obj;
						LatLng latlng = new LatLng(location.getLatitude(),
								location.getLongitude());
						if (null == latlng) {
							ShowToast.showText("定位失败！");
							result = "0.0,0.0";
						} else {
							
							InitMainApplication.STATICMAP.put("MAP_LAST_OF_LAT", location.getLatitude());
							InitMainApplication.STATICMAP.put("MAP_LAST_OF_LNG", location.getLongitude());
							
							if(HelpUtils.isnotNull(msg.getData())){
								String nowpath=msg.getData().getString("nowpath");
								
								InitMainApplication.STATICMAP.put("MAP_NOW_ISWHERE_OF_PATH_NAME", nowpath);
							}
							
							result = location.getLatitude() + ","
									+ location.getLongitude();
						}
						break;
					// A result of -963 only logs, so any earlier stored fix stays in place.
					case -963:

						HelpUtils.p("定位没有在指定的范围内！");

						break;
					}
				}
				super.handleMessage(msg);
			}
		});
		
	}
	
	/**
	 * 通过 经纬度来获得 对应的  LatLng
	 * @param str  "lat,lng"
	 * @return LatLng
	 */
	public static LatLng getLatLngbyString(String str){
		// Splits on the comma, so "30.5,104.1" gives LatLng(30.5, 104.1); input with no comma
		// throws ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
		LatLng latLng=new LatLng(Double.parseDouble(str.split(",")[0]), Double.parseDouble(str.split(",")[1]));
		
		return latLng;
	}
	
	/**
	 * 根据图片资源id生成地图标记图标
	 * @param picid
	 * @return
	 */
	public static  BitmapDescriptor getMarkerPic(int picid){
BitmapDescriptor   defaultMarker = BitmapDescriptorFactory.fromBitmap(BitmapFactory
		.decodeResource(InitMainApplication.getContext().getResources(), picid));
		
		return defaultMarker;
	}
	
	/**
	 * 返回上一次定位 的 经纬度 lat,lng
	 * @return
	 */
	public static String getLastlatlng(){
		String result="0.0,0.0";
		
		try {
			// Falls back to "0.0,0.0" unless both keys are set; after a fix at 30.5 and 104.1 it
			// returns "30.5,104.1".
			if( !( InitMainApplication.STATICMAP.get("MAP_LAST_OF_LAT")==null|| InitMainApplication.STATICMAP.get("MAP_LAST_OF_LNG")==null) ){
				result =  InitMainApplication.STATICMAP.get("MAP_LAST_OF_LAT") + "," +  InitMainApplication.STATICMAP.get("MAP_LAST_OF_LNG");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 返回 上一次定位 的 路名称 
	 * @return
	 */
	public static String getLastPahtname(){
		// Stays empty until a location result has supplied a street name.
		String result="";
		try {
			if( !(InitMainApplication.STATICMAP.get("MAP_NOW_ISWHERE_OF_PATH_NAME")==null) ){
				result = "" +  InitMainApplication.STATICMAP.get("MAP_NOW_ISWHERE_OF_PATH_NAME");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 停止当前定位并重新发起定位
	 */
	public static void getLocationMappath(ALocation mALocation) {
		// Works on the instance passed in, not the static field; it deactivates first and then
		// restarts with initLocation(null).
		mALocation.deActivate();
		mALocation.initLocation(null);
	}
	
	
	/**
	 * 打开导航页面 进行 路线规划
	 * where	字符串	   "lat,lng"
	 */
	public static void openGuidRoat(Activity ac,String where){
		
		Bundle bundle =new Bundle();
		
		// The route page reads its destination from the "endPoints" key as a "lat,lng" string.
		bundle.putString("endPoints", where);
		
		PageHelper.startActivity(ac,new zNaviRouteActivity(), bundle);
	}
}
