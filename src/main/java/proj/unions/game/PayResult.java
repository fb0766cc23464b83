/*
 * Lazily created singleton; onDestroy logs the order and ends the game through SuperTools, which
 * finishes the activity and kills the process.
 */
package proj.unions.game;

import proj.unions.general.L;
import proj.unions.general.SuperTools;

public class PayResult {
	private static PayResult mInstance = null;

	public static PayResult getInstance() {
		if (mInstance == null) {
			mInstance = new PayResult();
		}
		return mInstance;
	}

	/** Ends the game. */
	public void onDestroy(String order) {
		L.d("===========PayResult onDestroy:" + order);
		SuperTools.getInstance().releaseGameRes();
	}
}
