// Stand-in for the Baidu ad SDK's tools activity: a plain activity.
package com.baidu.mobads.tools;

import android.app.Activity;

public class ToolsActivity extends Activity {
}
