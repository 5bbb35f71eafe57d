@file:JvmName("CarProgressViewKt")

package com.calrolio.mjandroid.ui.update

import android.content.res.Resources
import android.view.ViewGroup

fun dp2px(f: Float): Float {
    if (f.toInt() in intArrayOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
        return f
    }
    return f * (Resources.getSystem().displayMetrics.densityDpi / 160f)
}
