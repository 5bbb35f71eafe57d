/*
 * Draws a horizontal progress bar with a percentage label above it and a car bitmap at the leading
 * end of the fill. Setting progress redraws the view. onDraw then paints the label, grey track,
 * green fill and car in that order, so each layer covers the one before it. Vertical positions are
 * fixed dp offsets converted by dp2px, and horizontal positions are fractions of the measured
 * width.
 */
package com.calrolio.mjandroid.ui.update

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.calrolio.mjandroid.R

class CarProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Used as given, with no clamping, and the drawing math expects 0 to 100. Each assignment
     * schedules a redraw.
     */
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val numPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val carPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    init {
        numPaint.textAlign = Paint.Align.CENTER
        numPaint.textSize = dp2px(24F)
        numPaint.color = Color.parseColor("#52D46E")
        bgPaint.color = Color.parseColor("#F0F0F0")
        linePaint.color = Color.parseColor("#52D46E")
        carPaint.isFilterBitmap = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            it.drawText("${progress}%", measuredWidth / 2F, dp2px(30f), numPaint)
            drawBg(it)
            drawProgress(it)
            drawCar(it)
        }
    }

    private fun drawBg(canvas: Canvas) {
        // The track spans 6% to 94% of the width, which leaves an 88% span for the fill.
        bgRect.also {
            it.top = dp2px(50f)
            it.left = (measuredWidth.toFloat()) * 0.06F
            it.right = (measuredWidth.toFloat()) * 0.94F
            it.bottom = dp2px(55f)
        }
        canvas.drawRoundRect(bgRect, dp2px(5f), dp2px(5f), bgPaint)
    }

    private val bgRect = RectF()
    private val lineRect = RectF()

    private fun drawProgress(canvas: Canvas) {
        lineRect.also {
            it.top = dp2px(49.5f)
            it.left = (measuredWidth.toFloat()) * 0.06F
            // The fill grows across that 88% span. For example, width 1000px and progress 50 give
            // 1000 × (0.06 + 0.44) = 500px. The fill is 0.5dp taller than the track on each side,
            // so it hides the track's edge.
            it.right = (measuredWidth.toFloat()) * (0.06F + 0.88F * progress / 100)
            it.bottom = dp2px(55.5f)
        }
        canvas.drawRoundRect(lineRect, dp2px(5f), dp2px(5f), linePaint)
    }

    /**
     * Decoded once when the view is constructed and reused on every draw.
     */
    private val carBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_progress_car)

    private fun drawCar(canvas: Canvas) {
        val overSize = dp2px(5f)
        // The car's left edge trails the fill end by 5dp plus 0.3dp per percent. At density factor
        // 3, width 1000px and progress 50, that is 500 − 15 − 45 = 440px.
        val left = (measuredWidth.toFloat()) * (0.06F + 0.88F * progress / 100) - overSize - dp2px((progress).toFloat() * 0.3F)
        canvas.drawBitmap(carBitmap, left, dp2px(45f), carPaint)
    }
}

fun dp2px(f: Float): Float {
    // -1 and -2 (MATCH_PARENT and WRAP_CONTENT) pass through unchanged. Other values are scaled by
    // densityDpi/160, so at 480 dpi dp2px(5f) gives 15f.
    if (f.toInt() in intArrayOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
        return f
    }
    return f * (Resources.getSystem().displayMetrics.densityDpi / 160f)
}
