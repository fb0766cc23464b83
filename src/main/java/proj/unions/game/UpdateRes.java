/*
 * A page whose creation passes its layout to ThirdLogin.create and runs the result at once,
 * ignoring the activity and the callback.
 */
package proj.unions.game;

import android.widget.RelativeLayout;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.Template_Page;

public class UpdateRes extends Template_Page {

	@Override
	public void onCreate(final MainActivity mainActivity, RelativeLayout relativeLayout, OnMyCallBack onMyCallBack) {
		ThirdLogin.create(relativeLayout).run();
	}

}
