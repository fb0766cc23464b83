/*
 * Application subclass that publishes itself in a static field during onCreate; Instance() returns
 * null before that.
 */
package proj.core;

import android.app.Application;

public class GameApplication extends Application {
	private static GameApplication mInstance = null;

	public static GameApplication Instance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}
}
