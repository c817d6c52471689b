/*
 * Uploads a picture through AsynPostFiles and passes the server's reply to page JavaScript in a
 * WebView. escapeJs prepares the reply so it fits inside a single-quoted literal.
 */
package com.dravevel.android.mianzhu4jiulong;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.AsynPostFiles;
import z.com.systemutils.Thread.UploadImageListener;
import z.ui.extend.WapUploadfileDialog;

public class ProjectHelp {
	/**
	 * 上传单个相片,并获得上传图片服务器的地址（上传完成后自己会关闭dialog）
	 * @param bitmap
	 * @param uppath
	 * @param wv  用于回调页面脚本的WebView
	 */
	public static void pro_uploadonepic(Bitmap bitmap,String uppath,final WebView wv){
		// The bitmap is written to a file first, because the upload sends a file.
		File file = HelpUtils.saveMyBitmaptoFile(bitmap,0);
		System.out.println(file.getPath());
		// The progress bar and counter taken from the dialog go to the upload to show its
		// progress. The dialog closes in the success callback, or at once when uppath is empty.
		final Dialog dialog=WapUploadfileDialog.createLoadingDialog(InitMainApplication.RUNNINGContext, "正在上传中……", bitmap);
		ProgressBar pb=WapUploadfileDialog.getPB();
		TextView howcount=WapUploadfileDialog.getCount();
		dialog.show();
		if(HelpUtils.isnotNull(uppath)){
			new AsynPostFiles(uppath, file, new UploadImageListener(){
						@Override
						public void uploadImageSuccess(String result) {
							HelpUtils.p(result+"这是上传图片后，返回的内容");
							wv.loadUrl("javascript:fun_z_returnOneofpic('"+escapeJs(result)+"')");
							dialog.dismiss();
						}

					}, 3,InitMainApplication.RUNNINGContext,pb,howcount).execute();
		}else{
			dialog.dismiss();
			PhoneUtils.alert("上传地址不能为空");
		}
	}
	
	/**
	 * 上传单个相片，完成后把服务器返回内容回调给页面
	 * @param uppath
	 * @param file
	 * @param fileparam
	 * @param otherparams
	 * @param wv
	 */
	public static void uploadOnepic(String uppath,File file,String fileparam,String otherparams,final WebView wv){
		// No dialog is shown here and the progress bar is null; fileparam and otherparams are
		// passed along to the upload.
		if(file.exists()){
			new AsynPostFiles(uppath, file, new UploadImageListener(){
				@Override
				public void uploadImageSuccess(String result) {
					HelpUtils.p(result+"这是上传图片后，返回的内容");
					wv.loadUrl("javascript:fun_z_overuploadOneofpic('"+escapeJs(result)+"')");
				}

			}, 4,InitMainApplication.RUNNINGContext,null,fileparam,otherparams).execute();
		}else{
			PhoneUtils.alert("文件不存在或已上传，请重新选择");
		}
	}

	/**
	 * 转义字符串，使其可安全放入单引号包裹的JS字符串中
	 */
	public static String escapeJs(String s){
		// String.valueOf turns null into "null". Backslashes are doubled first, so the ones added
		// for quotes and line breaks are not doubled again: it's becomes it\'s, and a\b becomes
		// a\\b. U+2028 and U+2029 are escaped because older JavaScript engines treat them as line
		// ends inside a string literal.
		String str = String.valueOf(s);
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
}
