/*
 * Stand-in for the cocos2d-x engine's view (not the real engine): it draws nothing and holds the
 * input white list and UI times that the game sets.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends View {
	public static boolean isAllUse = false;
	public static List<String> mLocalWhiteList = new ArrayList<String>();
	public static int hideGameUITime = 0;
	public static int showGameUITime = 0;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
