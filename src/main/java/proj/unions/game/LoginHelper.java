/*
 * Holds the online-user object it was built with, and offers a blocking HTTP GET that returns the
 * response body as UTF-8 text.
 */
package proj.unions.game;

import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoginHelper {
	private SFOnlineUser mOnlineUser = null;

	public LoginHelper(SFOnlineUser onlineUser) {
		mOnlineUser = onlineUser;
	}

	public SFOnlineUser getOnlineUser() {
		return mOnlineUser;
	}

	/** The body of an HTTP GET, null when it fails. */
	public static String executeHttpGet(String url) {
		HttpURLConnection connection = null;
		try {
			// Blocks the calling thread for up to 5 s to connect and 5 s per read; Android refuses
			// network calls on the main thread.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null returns, so the connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
