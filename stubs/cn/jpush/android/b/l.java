// Stand-in for a part of JPush (a push service; its SDK is not rebuilt): visits the views of the
// system notification template and keeps the title's and the content's text colour and size in i.
package cn.jpush.android.b;

import android.view.View;
import android.widget.TextView;

abstract class l {
    abstract void a(View view);

    static void title(TextView view) {
        i.a = view.getCurrentTextColor();
        i.c = view.getTextSize();
    }

    static void content(TextView view) {
        i.b = view.getCurrentTextColor();
        i.d = view.getTextSize();
    }
}
