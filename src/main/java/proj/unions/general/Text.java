/*
 * Looks up a string resource by name at runtime, through getIdentifier in the app's own package.
 */
package proj.unions.general;

import android.content.Context;

import proj.core.GameApplication;

public class Text {
	public static String getKey(String key) {
		Context context = GameApplication.Instance();
		return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
	}
}
