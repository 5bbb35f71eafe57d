// Stand-in for JPush's JPushInterface (JPush is a push service that needs its native core and
// server): it keeps the debug flag and the context it was started with.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean sDebugMode;
    private static Context sContext;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (sDebugMode) {
            Log.d("JPushInterface", "init " + sContext.getPackageName());
        }
    }
}
