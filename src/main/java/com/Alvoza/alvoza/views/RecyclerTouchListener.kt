/*
 * The RecyclerView passes each gesture to onInterceptTouchEvent first. A down records the touched
 * row and start positions, and a move claims the gesture once it becomes a horizontal drag past
 * the touch slop; from then on onTouchEvent slides that row's foreground. An up that never left
 * the slop is handled as a tap. Swiping needs setSwipeable, since a foregroundID of 0 disables
 * every foreground lookup. The setters return this listener so calls can be chained.
 */
package com.Alvoza.alvoza.views

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Touches on a list's rows: a tap reports its row, a row's foreground slides left to show the option
 * view behind it (one row open at a time), and a tap on a shown option reports that option.
 */
class RecyclerTouchListener(activity: Activity, private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var rowClickListener: OnRowClickListener? = null
    private var swipeListener: OnSwipeOptionsClickListener? = null
    private var optionViews = intArrayOf()
    private var foregroundID = 0
    private var backgroundID = 0
    /**
     * row is the child under the latest down; openForeground is the single foreground left slid
     * open, if any.
     */
    private var row: View? = null
    private var openForeground: View? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * The foreground's translation at the down, so a drag on an already open row continues from
     * -width rather than from 0.
     */
    private var startX = 0f

    interface OnRowClickListener {
        fun onRowClicked(position: Int)
        fun onIndependentViewClicked(independentViewID: Int, position: Int)
    }

    interface OnSwipeOptionsClickListener {
        fun onSwipeOptionClicked(viewID: Int, position: Int)
    }

    fun setClickable(listener: OnRowClickListener) = apply { rowClickListener = listener }

    fun setSwipeOptionViews(vararg viewIDs: Int) = apply { optionViews = viewIDs }

    fun setSwipeable(foregroundID: Int, backgroundID: Int, listener: OnSwipeOptionsClickListener) = apply {
        this.foregroundID = foregroundID
        this.backgroundID = backgroundID
        swipeListener = listener
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                row = rv.findChildViewUnder(e.x, e.y)
                downX = e.x
                downY = e.y
                startX = foreground()?.translationX ?: 0f
                // Touching any other row first slides the open one shut; touching the open row
                // keeps it open so its options can be tapped.
                if (openForeground != foreground()) close()
            }
            // The gesture is intercepted only when horizontal travel exceeds both the slop and the
            // vertical travel. For example, 30 px across and 10 px down with an 8 px slop
            // qualifies; vertical drags stay with the list's scrolling.
            MotionEvent.ACTION_MOVE -> return foreground() != null && abs(e.x - downX) > touchSlop && abs(e.x - downX) > abs(e.y - downY)
            // An up that moved less than the slop on both axes is a tap; false is still returned,
            // so the row's own views also receive the event.
            MotionEvent.ACTION_UP -> if (abs(e.x - downX) < touchSlop && abs(e.y - downY) < touchSlop) tap(e)
        }
        return false
    }

    // Called once a horizontal drag has been taken from the row: the foreground follows the finger.
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val foreground = foreground() ?: return
        // The reveal distance is the background view's width. row is non-null here, because
        // foreground() found a view inside it.
        val width = row!!.findViewById<View>(backgroundID).width.toFloat()
        when (e.actionMasked) {
            // The drag is clamped between fully open and closed: with a 200 px background,
            // starting closed and moving 250 px left gives -200.
            MotionEvent.ACTION_MOVE -> foreground.translationX = (startX + e.x - downX).coerceIn(-width, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Past halfway it snaps open, otherwise shut; for example, -120 with a 200 px
                // background opens.
                val open = foreground.translationX < -width / 2
                foreground.translationX = if (open) -width else 0f
                openForeground = if (open) foreground else null
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun foreground(): View? = if (foregroundID == 0) null else row?.findViewById(foregroundID)

    private fun close() {
        openForeground?.translationX = 0f
        openForeground = null
    }

    private fun tap(e: MotionEvent) {
        val row = row ?: return
        val position = recyclerView.getChildAdapterPosition(row)
        // A row that is being removed or not yet bound has no adapter position, so the tap is
        // dropped.
        if (position == RecyclerView.NO_POSITION) return
        // Option hits are tested only on the row that is currently open.
        if (openForeground != null && openForeground == foreground()) {
            for (id in optionViews) {
                val option = row.findViewById<View>(id) ?: continue
                val rect = Rect(0, 0, option.width, option.height)
                (row as ViewGroup).offsetDescendantRectToMyCoords(option, rect)
                rect.offset(row.left, row.top)
                if (rect.contains(e.x.toInt(), e.y.toInt())) {
                    close()
                    swipeListener?.onSwipeOptionClicked(id, position)
                    return
                }
            }
        }
        // Any other tap closes an open row before reporting the row click.
        close()
        rowClickListener?.onRowClicked(position)
    }
}
