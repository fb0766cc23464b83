/*
 * Debug log helper that writes under the fixed tag "game"; it has no on/off switch.
 */
package proj.unions.general;

import android.util.Log;

public class L {
	public static final String TAG = "game";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
