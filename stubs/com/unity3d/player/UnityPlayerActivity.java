/* Stand-in for Unity's UnityPlayerActivity (the engine is not rebuilt): a plain Activity that the game's MainActivity extends. */
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's own one creates and shows the game's view.
 */
public class UnityPlayerActivity extends Activity {
}
