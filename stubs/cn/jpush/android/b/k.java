// Stand-in for a part of JPush (a push service; its SDK is not rebuilt): finds the template's
// title and content TextViews by their ids on the inflated layout.
package cn.jpush.android.b;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

final class k extends l {
    private final int titleId = Resources.getSystem().getIdentifier("title", "id", "android");
    private final int textId = Resources.getSystem().getIdentifier("text", "id", "android");

    @Override
    void a(View view) {
        if (view instanceof TextView) {
            if (view.getId() == titleId) {
                title((TextView) view);
            } else if (view.getId() == textId) {
                content((TextView) view);
            }
        }
    }
}
