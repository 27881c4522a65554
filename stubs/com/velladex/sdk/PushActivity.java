// Stand-in for the ad SDK's PushActivity: exists so notifications can start it; does nothing.
package com.velladex.sdk;

import android.app.Activity;

public class PushActivity extends Activity {
}
