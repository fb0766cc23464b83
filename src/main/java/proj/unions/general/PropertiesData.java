/*
 * Loads config.properties from the app's assets once, on the first getInstance, and answers key
 * lookups from it; if the load fails, the properties stay empty and every lookup returns null.
 */
package proj.unions.general;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import proj.core.GameApplication;

public class PropertiesData {
	public static final String FILE_NAME = "config.properties";
	private static PropertiesData mInstance = null;
	private Properties mProperties = new Properties();

	public static PropertiesData getInstance() {
		if (mInstance == null) {
			mInstance = new PropertiesData();
		}
		return mInstance;
	}

	private PropertiesData() {
		try {
			// Needs GameApplication.onCreate to have run first; before that, Instance() is null.
			InputStream file = GameApplication.Instance().getAssets().open(FILE_NAME);
			mProperties.load(file);
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** null when the key is missing. */
	public String getString(String key) {
		return mProperties.getProperty(key);
	}
}
