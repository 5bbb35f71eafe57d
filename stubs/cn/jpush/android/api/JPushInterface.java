// Stand-in for JPush's JPushInterface (JPush is a push service that needs its native core and
// server): it keeps the debug flag and logs the start when it is set.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        if (sDebugMode) {
            Log.d("JPushInterface", "init " + context.getPackageName());
        }
    }
}
