/*
 * Shows one image in a web view that replaces all of this layout's children on each call. setSrc
 * first loads a bundled placeholder page. Only when the view's Integer tag equals the ontouch
 * argument does it build an HTML page whose img has rounded corners, an extra div style from the
 * app's temporary map, and an onerror fallback picture. It then loads that page over the
 * placeholder.
 */
package z.ui.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.jsfun.JsMain;
import z.com.systemutils.HelpAnimationUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

public class WebviewImage extends LinearLayout { 
	
    /**
     * Unlike the XML constructor, this one inflates no layout, so the view stays empty until
     * setSrc or loadassets_page runs.
     */
    public WebviewImage(Context context) {
		super(context);
	}

	public WebviewImage(Context context, AttributeSet attrs) {
		super(context, attrs); 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.z_webviewimage, this);
	}
	
	
	/**
	 * Delegates with an animation time of 0, so the image appears without a fade.
	 */
	public void setSrc(String path ,String top ,String bottom,int ontouch ){
		setSrc( path , top , bottom, ontouch , 0 );
	}
	/**
	 * Skips the tag check and the placeholder, loading the given page straight into a fresh web
	 * view.
	 */
	public void loadassets_page(String pagepath){
 		this.removeAllViews();
		WebViewOntouch wo = new WebViewOntouch(InitMainApplication.getContext());
		LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpTv.setMargins(0, 0, 0, 0);
		wo.setLayoutParams(lpTv);
		wo.setBackgroundColor(Color.TRANSPARENT);
		wo.setPadding(0, 0, 0, 0);
		wo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wo.setVerticalScrollBarEnabled(true);
		this.addView(wo);
 	    JsMain.loadPageWebviewImage(wo,pagepath);	
	}
	
	@SuppressLint("NewApi")
	public void setSrc(String path ,String top ,String bottom,int ontouch ,int animationtime ){
		this.removeAllViews();
		WebViewOntouch wo = new WebViewOntouch(InitMainApplication.getContext());
		LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpTv.setMargins(0, 0, 0, 0);
		wo.setLayoutParams(lpTv);
		wo.setBackgroundColor(Color.TRANSPARENT);
		wo.setPadding(0, 0, 0, 0);
		wo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wo.setVerticalScrollBarEnabled(true);
		this.addView(wo);	  
		JsMain.loadPageWebviewImage(wo,"zerrors/z_webviewImage.html"); 
		boolean istoset = false;
		// The tag must be an Integer or the cast throws; with no tag the image page is never built
		// and the placeholder remains.
		if(this.getTag()!=null){
 			int imagetag = (Integer) this.getTag();
			if(ontouch == imagetag){
				istoset = true;
			}
		}
		if(istoset){
			// For top "8px" and bottom "0" this yields border-top-left-radius:8px;
			// border-top-right-radius:8px; border-bottom-right-radius:0;
			// border-bottom-left-radius:0;.
			String style1= "border-top-left-radius:"+top+";";
			String style2= "border-top-right-radius:"+top+";";
			String style3= "border-bottom-right-radius:"+bottom+";";
			String style4= "border-bottom-left-radius:"+bottom+";";
			
			String otherstypename = "Z_TEMP_OTHER_STYLE";
			Object othervalue = InitMainApplication.getTmpMap(otherstypename);
 			// Concatenation turns a missing map entry into the text "null" rather than a null
 			// reference.
 			String otherstyle = ""+othervalue;
			String imagetype = " img { max-width: 100%; display:block; vertical-align:top; height: auto; margin:0; padding:0;}  ";
			String styles = "width:100%;height:100%;margin:0px;padding:0px; display:block; vertical-align:top; "+style1+style2+style3+style4;
			String divStyle = "";
			if(HelpUtils.isnotNull(otherstyle)){
				divStyle = otherstyle;
			}
			String errorpicpath = "file:///android_asset/error.png";
 			if(HelpUtils.isnotNull(InitMainApplication.getValbyKey("errorpicurl"))){
 				errorpicpath = InitMainApplication.getValbyKey("errorpicurl");
 			}
 			System.out.println("图片地址："+path);
			// Only paths containing "http:", "https:" or "file:" are rendered; anything else keeps
			// the placeholder page.
			if(HelpUtils.isnotNull(path)&&(path.contains("http:")|| path.contains("https:")|| path.contains("file:"))){
				// A path equal to the configured serverpath value is skipped, leaving the
				// placeholder shown.
				if(!InitMainApplication.getValbyKey("serverpath").equals(path)){
					// Inserted values are HTML-encoded so quotes cannot end their attributes; the
					// fallback path is first escaped for the single-quoted JavaScript string in
					// onerror.
					String htmls = "<!DOCTYPE HTML><html><head><style>html, body{height:100%; margin:0; padding:0;} "+imagetype
							+" </style></head>"
							+ "<body><div style=' width:100%;height:100%; "+TextUtils.htmlEncode(divStyle)+" '>"
							+ "<img style=\"  "+TextUtils.htmlEncode(styles)+" \" onerror=\"this.src='"+TextUtils.htmlEncode(jsStringContent(errorpicpath))+"'\"  alt=\"\" src=\""+TextUtils.htmlEncode(path)+"\">"
							+ "</div></body></html>";   
					
					HelpUtils.p(styles);
					HelpUtils.p(htmls);
					
					wo.getSettings().setBlockNetworkImage(false);
					wo.setHorizontalScrollBarEnabled(false); 
					wo.setVerticalScrollBarEnabled(false); 
					wo.loadData(htmls, "text/html", "utf-8");   
					// Fades this layout in from transparent over animationtime; a failure is
					// printed and leaves the loaded page in place.
					if(animationtime>0){
						try {
							Animation alphaAnim = HelpAnimationUtils.getAlphaAnimation(0, 1, animationtime, 4);
							HelpAnimationUtils.doanimationOne(this, alphaAnim);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} 
		}
		
		

 	}

	/**
	 * Backslashes are doubled first so those added for quotes and line breaks are not doubled
	 * again; for example it's becomes it\'s.
	 */
	private static String jsStringContent(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n");
	}
	   
  }
