/*
 * Base for a page that is set up from the activity, a layout and a callback.
 */
package proj.unions.general;

import android.widget.RelativeLayout;

import proj.unions.game.MainActivity;

public abstract class Template_Page {
	public abstract void onCreate(MainActivity mainActivity, RelativeLayout relativeLayout, OnMyCallBack onMyCallBack);
}
