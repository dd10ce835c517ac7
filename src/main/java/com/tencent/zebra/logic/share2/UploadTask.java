/*
 * Performs one multipart HTTP POST of an image and caption and reports the outcome to the owning
 * TencentWeiboShare. run signals start, builds a client with fixed timeouts, adds a Cookie header
 * made from the stored account uin and skey, and posts form fields plus the file. Success needs
 * both an HTTP 200 status and a body that does not contain "data":null. Any other response or
 * exception dispatches failure, with a user-facing message only for exceptions. It runs on the
 * thread created by upload, so every callback fires off the UI thread.
 */
package com.tencent.zebra.logic.share2;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class UploadTask implements Runnable {
	final TencentWeiboShare owner;
	final String text, imagePath;

	UploadTask(TencentWeiboShare owner, String text, String imagePath) {
		this.owner = owner;
		this.text = text;
		this.imagePath = imagePath;
	}

	@Override
	public void run() {
		try {
			// Start is sent before any network work, so listeners see it even if building the
			// request throws.
			owner.notifyEvent(12291);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			// Allows 30 s to connect and 50 s without data on a read before
			// SocketTimeoutException.
			HttpConnectionParams.setConnectionTimeout(params,
					30 * 1000);
			HttpConnectionParams.setSoTimeout(params, 50 * 1000);
			HttpConnectionParams.setSocketBufferSize(params,
					2048);

			HttpPost httpPost = new HttpPost(com.tencent.zebra.util.Util.serverUrl("https://upload.example/weibo/do_add_pic.php"));

			String cookie = "";
			cookie += "uin=";
			// Example: uin "12345" gives "uin=o0000012345; skey=" followed by the skey bytes
			// decoded as UTF-8.
			cookie += owner.padId(com.tencent.zebra.logic.accountmgr.AccountManager
					.getInstance().getAccount().getUin());
			cookie += "; skey=";
			// A null skey throws inside the try and ends as the generic failure.
			cookie += new String(com.tencent.zebra.logic.accountmgr.AccountManager
					.getInstance().getSkey(), "UTF8");

			httpPost.setHeader("Cookie", cookie);

			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			multipartEntity.addPart("appid", new StringBody(
					"YOUR_APP_ID"));
			multipartEntity.addPart("app_password", new StringBody(
					"YOUR_APP_PASSWORD"));
			multipartEntity.addPart("format", new StringBody(
					"json"));
			// Only the caption is sent as text/plain UTF-8, so non-ASCII caption text survives.
			multipartEntity.addPart("content", new StringBody(this.text,
					"text/plain", Charset.forName("UTF-8")));
			multipartEntity.addPart("jing", new StringBody("0.0"));
			multipartEntity.addPart("wei", new StringBody("0.0"));
			FileBody file = new FileBody(new File(imagePath));
			multipartEntity.addPart("pic", file);

			httpPost.setEntity(multipartEntity);

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			String jsonReturn = EntityUtils.toString(entity);

			// Marks success by default, then clears it if the body holds the exact substring
			// "data":null; extra whitespace after the colon would not match.
			owner.uploadSuccess = true;

			if (jsonReturn.contains("\"data\":null")) {
				owner.uploadSuccess = false;
			}

			// Both conditions are required: a 200 whose body has "data":null fails, and any
			// non-200 fails whatever the body says.
			if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					&& owner.uploadSuccess) {
				owner.notifyEvent(12289);
			} else {
			if (response.getStatusLine() != null) {
				String errJson = "Error Response:"
						+ response.getStatusLine().toString();
			}
			// notifyEvent passes a null message, so onFailure gets null for failures reported by
			// the server.
			owner.notifyEvent(12290);
			}
		}
		catch (UnknownHostException e) {
			e.printStackTrace();
			// The three connection-type exceptions share a message asking the user to check the
			// network; the last catch sends a plain "share failed".
			owner.dispatchEvent(12290, "分享失败，请检查您的网络连接");
		}
		catch (HttpHostConnectException e) {
			e.printStackTrace();
			owner.dispatchEvent(12290, "分享失败，请检查您的网络连接");
		}
		catch (SocketTimeoutException e) {
			e.printStackTrace();
			owner.dispatchEvent(12290, "分享失败，请检查您的网络连接");
		}
		catch (Exception e) {
			e.printStackTrace();
			owner.dispatchEvent(12290, "分享失败");
		}
	}
};
