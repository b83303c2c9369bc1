/*
 * Performs blocking HTTP GETs through Apache HttpClient and returns either raw bytes or decoded
 * text, with bounded retries and a sleep between attempts. It also hands requests with a body to a
 * background thread. Each request builds a fresh client through createClient, so no connection or
 * cookie state carries over between calls. The only shared state is the static requesting flag: it
 * is set before every execute, and after the static block nothing in this class sets it back to
 * false. Byte downloads signal failure with null, while fetchString maps most failures to marker
 * strings that isInvalidResponse recognises.
 */
package cn.jpush.android.codec;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {

	public static boolean requesting;

	/**
	 * Connect and read timeouts are both 30000 ms, and Nagle's algorithm is turned off; charset
	 * and user agent come from the table.
	 */
	public static DefaultHttpClient createClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, strings[6]);
		HttpProtocolParams.setUserAgent(params,
				strings[18]);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		return new DefaultHttpClient(params);
	}

	/**
	 * The class-level lock covers only the argument check and the thread start, not the request,
	 * so callers are not serialised on the network work.
	 */
	public static synchronized void fetchAsync(String url,String postBody,ResponseCallback callback) {
		
		
		new StringBuilder(strings[16]).append(url).toString();
		Logger.prepareLog();
		
		
		// An empty url or null postBody reports failure synchronously on the caller's thread; a
		// null callback then throws NullPointerException.
		if ((!TextUtils.isEmpty(url)) && (postBody != null)) {
			String trimmedUrl = url.trim();
			Thread requestThread = new Thread(new FetchTask(trimmedUrl,postBody,callback));
			requestThread.start();
			return;
		}

		callback.onResponse(false, "");
	}

	/**
	 * Null, empty, or equal to any of the four table markers counts as invalid; three of these
	 * markers (10, 4 and 8) are what fetchString assigns on failure.
	 */
	public static boolean isInvalidResponse(String data) {

		if (TextUtils.isEmpty(data) || data.equals(strings[10])
				|| data.equals(strings[4]) || data.equals(strings[8])
				|| data.equals(strings[17]))
			return true;
		return false;
	}

	/**
	 * attempts of 0 or less returns null without any request. Each attempt runs its own inner
	 * retry loop, so with attempts 3 and maxRetries 2, up to 6 executes can happen when every one
	 * throws.
	 */
	public static byte[] downloadBytes(String url, int maxRetries,long retryInterval, int attempts) {
		
		byte[] result = null;
		for(int i=0; i<attempts; i++){
			result = downloadBytesOnce(url,maxRetries,retryInterval);
			if(result != null){
				break;
			}
		}
		return result;
	}
	
	
	private static byte[] downloadBytesOnce(String url, int maxRetries,
			long retryInterval) {

		// Out-of-range values are reset to 1 rather than clamped: 20 gives a single try, not 10.
		if ((maxRetries <= 0) || (maxRetries > 10))
			maxRetries = 1;
		// The interval must lie between 200 and 60000 ms; anything else becomes 2000 ms.
		if ((retryInterval < 200L) || (retryInterval > 60000L))
			retryInterval = 2000L;

		
		StringBuilder logLine = new StringBuilder(strings[19]);
		logLine.append(url).toString();
		Logger.onEmptyResponse();


		HttpGet request = null;
		try{
			// The HttpGet constructor rejects a malformed URI by throwing, which ends the download
			// with null.
			request = new HttpGet(url);
		}catch(Exception e){
			return null;
		}

		request.addHeader(strings[5], strings[15]);
		int tryCount = 0;
		byte[] result = null;
		while (true) {
			HttpResponse response = null;
			try {
				requesting = true;
				response = createClient().execute(request);
			}
			catch (Exception ex) {
				Logger.onRequestError();
				
			}
			// Any HTTP response ends the loop after one pass; only a thrown or missing response
			// reaches the retry step below.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					HttpEntity entity = null;
					try{
	
						entity = response.getEntity();
						if(entity == null){
							Logger.onEmptyResponse();
							break;
						}
	
						
						Header lengthHeader = response.getFirstHeader(strings[21]);
						String length = lengthHeader != null? lengthHeader.getValue():null;
						
						int iLength = -1;
						if(length != null){
							// A non-numeric header value throws NumberFormatException, which the
							// catch below turns into a null result.
							iLength = Integer.parseInt(length);
						}
	
						byte [] tempDataBuff = EntityUtils.toByteArray(response.getEntity());
						// A declared length of 0 rejects the body even if bytes arrived.
						if(iLength == 0){
							Logger.onEmptyResponse();
							break;
						}
						
						// A body shorter than the declared length counts as truncated: a header of
						// 100 with 80 bytes read is rejected. Without the header iLength stays -1,
						// so any body, even an empty one, is accepted.
						if(tempDataBuff.length < iLength){
							Logger.onEmptyResponse();
							break;
						}
						else{
							// Returning inside the try still runs the finally block, so the entity
							// is consumed before the bytes reach the caller.
							return tempDataBuff;
						}
					}
					catch(Exception e){
						Logger.onRequestError();
					}
					finally{
						if(entity != null){
							try {
								entity.consumeContent();
							} catch (IOException e) {
								Logger.onRequestError();
							}
						}
						entity = null;
					}
					break;
				}
				else if(HttpStatus.SC_BAD_REQUEST == statusCode){
					
					StringBuilder message = new StringBuilder(
							strings[20]);
					message.append(url).toString();
					Logger.onEmptyResponse();

					break;
				}
				else if(HttpStatus.SC_NOT_FOUND == statusCode){
					
					StringBuilder message = new StringBuilder(
							strings[3]);
					message.append(url).toString();
					Logger.onEmptyResponse();

					break;
				}
				else{
					
					StringBuilder message = new StringBuilder(
							strings[7]);
					message.append(statusCode)
							.append(strings[9]);
					message.append(url).toString();
					Logger.onEmptyResponse();
					
					break;
				}
			}
			
			tryCount++;
			if (tryCount < maxRetries) {
				try {
					// The wait grows linearly with the try number: with the default interval, 2000
					// ms after the first failure, then 4000 ms.
					Thread.sleep(retryInterval * tryCount);
				} catch (InterruptedException e) {

				}
			} else {
				// After the last failed try the request is aborted and dropped, ending the loop.
				request.abort();
				request = null;
				break;
			}
		}

		// result is never assigned in this method, so every path except the return in the 200
		// branch ends here with null.
		return result;
	}

	/**
	 * Unlike downloadBytesOnce, maxRetries is not range-checked: 0 or 1 allows a single pass. The
	 * sleep between passes is fixed rather than growing.
	 */
	public static String fetchString(String url, int maxRetries,
			long retryInterval) {

		StringBuilder logLine = new StringBuilder(strings[0]);
		logLine.append(url).toString();
		Logger.onEmptyResponse();
		if ((retryInterval < 200L) || (retryInterval > 60000L))
			retryInterval = 2000L;
		final HttpGet get = new HttpGet(url);
		get.addHeader(strings[5],strings[15]);
		int i = 0;
		String result = null;
		while (true) {
			HttpEntity entity = null;
			HttpResponse response = null;
			try {
				requesting = true;
				response = createClient().execute(get);
				if (response != null) {
					StatusLine statusLine = response.getStatusLine();
					if (statusLine != null) {
						int statusCode = statusLine.getStatusCode();
						// Any 2xx counts as success here, wider than the byte download, which
						// accepts only 200.
						if ((statusCode >= 200) && (statusCode < 300)) {

							try {

								entity = response.getEntity();
								// The body is decoded with the same charset entry that
								// createClient sets as the content charset.
								result = EntityUtils.toString(entity, strings[6]);

								// A null decoded body and any decoding exception both become the
								// strings[10] marker.
								if (result == null) {
									Logger.onRequestError();
									result = strings[10];
								}
							} catch (Exception e) {
								Logger.onParseError();
								result = strings[10];
							} finally {
								if ((response != null) && (entity != null))
									try {
										entity.consumeContent();
									} catch (IOException ignored) {
										Logger.onConsumeError();
									}
							}
							break;
						}
						
						else if ((statusCode >= 400) && (statusCode < 500)) {
							// 400 maps to strings[4], and 401, 404, 406, 408 and 409 map to
							// strings[10]. Any other 4xx, such as 403, leaves result as it was
							// (null on the first pass) but still ends the loop.
							if (HttpStatus.SC_BAD_REQUEST == statusCode) {
								StringBuilder message = new StringBuilder(
										strings[11]);
								message.append(url).toString();
								Logger.onEmptyResponse();
								result = strings[4];
							} else if (HttpStatus.SC_UNAUTHORIZED == statusCode) {
								StringBuilder message = new StringBuilder(
										strings[14]);
								message.append(url).toString();
								Logger.onEmptyResponse();
								result = strings[10];
							} else if (HttpStatus.SC_NOT_FOUND == statusCode) {
								StringBuilder message = new StringBuilder(
										strings[3]);
								message.append(url).toString();
								Logger.onEmptyResponse();
								result = strings[10];
							} else if (HttpStatus.SC_NOT_ACCEPTABLE == statusCode) {
								StringBuilder message = new StringBuilder(
										strings[1]);
								message.append(url).toString();
								Logger.onEmptyResponse();
								result = strings[10];
							} else if (HttpStatus.SC_REQUEST_TIMEOUT == statusCode) {
								StringBuilder message = new StringBuilder(
										strings[13]);
								message.append(url)
										.toString();
								Logger.onEmptyResponse();
								result = strings[10];
							} else if (HttpStatus.SC_CONFLICT == statusCode) {
								StringBuilder message = new StringBuilder(
										strings[2]);
								message.append(url).toString();
								Logger.onEmptyResponse();
								result = strings[10];
							}
							break;
						} else {
							logLine = null;
							// 5xx codes and other codes, such as 3xx, both end with the
							// strings[10] marker and no retry.
							if ((statusCode >= 500) && (statusCode < 600)) {
								logLine = new StringBuilder(
										strings[12]);
								logLine.append(statusCode)
										.append(strings[9]);
								logLine.append(url).toString();
								Logger.onEmptyResponse();
								result = strings[10];
							} else {
								logLine = new StringBuilder(
										strings[7]);
								logLine.append(statusCode)
										.append(strings[9]);
								logLine.append(url).toString();
								Logger.onEmptyResponse();
								result = strings[10];
							}

							break;
						}

					}
				}

			} catch (Exception e) {
				Logger.onRequestError();
				// An exception clears result and falls through to the retry step; so do a null
				// response and a null status line.
				result = null;
			} finally {
				entity = null;
				response = null;
			}
			i++;
			if (i < maxRetries) {
				try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException ignored) {
				}
			} else {
				get.abort();
				// Once retries run out, result is always overwritten with strings[8], whatever an
				// earlier pass set.
				result = strings[8];
				break;
			}
		}

		return result;
	}

	/**
	 * A 22-entry table of charset names, header values, response markers and message fragments,
	 * filled only by the static block below.
	 */
	private static final String[] strings;

	static {
		String[] param = new String[22];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };

		for (int arrayPos = 0; arrayPos < param.length; arrayPos++) {
			char[] binaryData = encoded[arrayPos].toCharArray();
			// every character is XORed with a repeating five-value key
			int position = 0;
			while (position < binaryData.length) {
				int decryptKey;
				switch (position % 5) {
				case 0:
					decryptKey = 7;
					break;

				case 1:
					decryptKey = 31;
					break;

				case 2:
					decryptKey = 2;
					break;

				case 3:
					decryptKey = 16;
					break;

				default:
					decryptKey = 69;
					break;
				}
				binaryData[position] = (char) (decryptKey ^ binaryData[position]);
				position++;
			}

			// Interning lets equal decoded constants share one instance.
			param[arrayPos] = new String(binaryData).intern();
		}
		strings = param;
		requesting = false;
	}

}
