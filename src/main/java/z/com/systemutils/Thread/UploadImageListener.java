/*
 * Callback for the upload reply. AsynPostFiles passes an empty string when the upload fails.
 */
package z.com.systemutils.Thread;

/**
 * 上传完成后的回调，result 为服务器返回的内容
 */
public interface UploadImageListener {
	void uploadImageSuccess(String result);
}
