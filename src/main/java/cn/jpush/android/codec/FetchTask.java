package cn.jpush.android.codec;

import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * The request HttpUtil.fetchAsync runs on its own thread: posts the body to the URL and hands the
 * callback (true, response body) for a 2xx answer, else (false, body or "").
 */
final class FetchTask implements Runnable {

	private final String url;
	private final String postBody;
	private final ResponseCallback callback;

	FetchTask(String url, String postBody, ResponseCallback callback) {
		this.url = url;
		this.postBody = postBody;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean success = false;
		String body = "";
		HttpPost post = null;
		try {
			post = new HttpPost(url);
			post.setEntity(new StringEntity(postBody, ContentType.APPLICATION_JSON));
			HttpUtil.requesting = true;
			HttpResponse response = HttpUtil.createClient().execute(post);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = EntityUtils.toString(entity, StandardCharsets.UTF_8);
			}
			success = status >= 200 && status < 300;
		} catch (Exception e) {
			Logger.onRequestError();
			if (post != null) {
				post.abort();
			}
		}
		if (callback != null) {
			callback.onResponse(success, body == null ? "" : body);
		}
	}
}
