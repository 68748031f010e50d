// Stand-in for Unity's UnityPlayerActivity (the Unity engine is not here): a plain Activity that
// MainActivity extends; no game view is drawn.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
