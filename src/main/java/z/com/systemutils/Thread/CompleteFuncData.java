/*
 * Callback that receives a single string result when an operation completes.
 */
package z.com.systemutils.Thread;

/**
 * 完成后的回调
 */
public interface CompleteFuncData {
	void success(String result);
}
