/*
 * Each draw rebuilds a rounded rectangle the size of the view and clips the canvas to it before
 * the image is drawn.
 */
package com.Alvoza.alvoza.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose picture is drawn clipped to a rectangle with rounded corners.
 */
class RoundRectCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    /**
     * The radius is 12 density-independent pixels; on a density-2 screen the corners get a
     * 24-pixel radius.
     */
    private val radius = 12 * resources.displayMetrics.density
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
