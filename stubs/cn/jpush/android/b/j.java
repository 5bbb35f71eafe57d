// Stand-in for a part of JPush (a push service; its SDK is not rebuilt): finds the template's
// title and content TextViews by the texts "title" and "content" set on the applied notification.
package cn.jpush.android.b;

import android.view.View;
import android.widget.TextView;

final class j extends l {
    @Override
    void a(View view) {
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText());
            if ("title".equals(text)) {
                title((TextView) view);
            } else if ("content".equals(text)) {
                content((TextView) view);
            }
        }
    }
}
