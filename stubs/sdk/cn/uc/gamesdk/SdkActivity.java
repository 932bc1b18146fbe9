// Stand-in for the game-platform SDK (a sign-in and billing service that no registry serves):
// the screen the SDK shows its own pages in. This one shows nothing.
package cn.uc.gamesdk;

import android.app.Activity;

public class SdkActivity extends Activity {
}
