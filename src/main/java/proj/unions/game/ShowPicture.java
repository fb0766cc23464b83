/*
 * Picture page whose onCreate only schedules a 200 ms SuperTools.delayAction with an empty
 * callback, leaving just the background that MainActivity added.
 */
package proj.unions.game;

import android.widget.RelativeLayout;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;

public class ShowPicture extends Template_Page {


	@Override
	public void onCreate(final MainActivity mainActivity, RelativeLayout relativeLayout, OnMyCallBack onMyCallBack) {
		SuperTools.delayAction(200, new OnMyCallBack() {
			@Override
			public void onReceive(String className, int classInstance,
					JSONObject out) {
			}
			
		});
	}


}
