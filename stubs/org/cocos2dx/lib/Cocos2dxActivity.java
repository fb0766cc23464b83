/*
 * Stand-in for the cocos2d-x engine's Java side (not the real engine): a plain Activity whose
 * engine view is an empty Cocos2dxGLSurfaceView in a FrameLayout, with the members this game calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	public static final String SYSTEM_HOME_KEY = "homekey";
	public static final String SYSTEM_HOME_KEY_LONG = "recentapps";

	protected FrameLayout mFrameLayout = null;
	private View mOverView = null;

	/** Called by the engine with the reason of a home-key press; the stand-in has no such event. */
	protected void onReceiveHomeKeyEvent(String reason) {
	}

	/** Starts the engine view as the content view. */
	public void continuteOnCreate() {
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.addView(new Cocos2dxGLSurfaceView(this));
		setContentView(mFrameLayout);
	}

	/** Puts the view over the engine view. */
	public void addViewToFrameLayout(View view) {
		mOverView = view;
		mFrameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Takes the view over the engine view out of the frame. */
	public void closeOverUI() {
		mFrameLayout.removeView(mOverView);
	}
}
