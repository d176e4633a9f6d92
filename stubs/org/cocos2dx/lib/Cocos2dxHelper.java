// Stand-in for the cocos2d-x engine's Java helper (the engine is not rebuilt here): a sound effect is
// only logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static void playEffect(String path, boolean isLoop) {
		Log.d("Cocos2dxHelper", "playEffect " + path);
	}
}
