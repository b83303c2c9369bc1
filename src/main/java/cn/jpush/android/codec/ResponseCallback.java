package cn.jpush.android.codec;

/** Receives the outcome of HttpUtil.fetchAsync: whether the request succeeded, and the response body. */
public interface ResponseCallback {

	void onResponse(boolean success, String body);
}
