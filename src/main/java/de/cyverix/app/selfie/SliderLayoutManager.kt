/*
 * Keeps a horizontal RecyclerView carousel centred on one item and reports which item that is.
 * Attaching to a window installs the snap helper and keeps the view so later layouts can post
 * scrolls to it. Every real scroll sets the moved flag. The next idle state clears the flag and
 * reports the centred item. A requested position is stored in chosen and scrolled to with a
 * centring scroller. If the scroll cannot run yet, or a later layout shifts the item,
 * onLayoutCompleted starts it again.
 */
package de.cyverix.app.selfie

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Horizontal carousel layout: items snap to the middle, and when scrolling stops the item
 * nearest the middle is reported as selected (-1 when there is no item). An item scrolled to is
 * brought to the middle, also when asked for before the first layout, and again after a layout
 * (e.g. new padding) moved it away.
 */
class SliderLayoutManager(context: Context?) : LinearLayoutManager(context, HORIZONTAL, false) {

    private var callback: OnItemSelectedListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Last requested or reported position; NO_POSITION until either happens.
     */
    private var chosen = RecyclerView.NO_POSITION
    /**
     * Set only by a scroll that actually moved pixels, cleared when that scroll's idle state is
     * handled.
     */
    private var moved = false

    fun setCallback(callback: OnItemSelectedListener) {
        this.callback = callback
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Kept so onLayoutCompleted can post a scroll to the view.
        recyclerView = view
        // A RecyclerView takes one snap helper; the screens set a new layout manager on the same
        // carousel, so an earlier one is detached first.
        view.onFlingListener = null
        LinearSnapHelper().attachToRecyclerView(view)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // A scroll that moved nothing (e.g. to the first item before the padding is set) selects nothing
        if (state == RecyclerView.SCROLL_STATE_IDLE && moved) {
            moved = false
            // NO_POSITION (-1) when there are no children, so the listener gets -1.
            chosen = findCenterPosition()
            callback?.onItemSelected(chosen)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?) =
        super.scrollHorizontallyBy(dx, recycler, state).also { if (it != 0) moved = true }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        chosen = position
        // Without items laid out yet, onLayoutCompleted scrolls once they are
        if (childCount == 0) return
        startSmoothScroll(object : LinearSmoothScroller(recyclerView.context) {
            // Moves the view's centre onto the box's centre, e.g. box 0..1080 (centre 540) and
            // view 100..300 (centre 200) give dt 340.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
                (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }.apply { targetPosition = position })
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val view = recyclerView ?: return
        // Null when the chosen item is not laid out, which also counts as off-centre.
        val child = findViewByPosition(chosen)
        // The 1 px tolerance absorbs integer halving, and skipping during a running smooth scroll
        // keeps it from being restarted on every layout pass.
        if (chosen in 0 until itemCount && !isSmoothScrolling
            && (child == null || abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - width / 2) > 1)) {
            // Posted because scrolling is not allowed during a layout pass; the range is checked
            // again because the item count may shrink before the post runs. The view hands the
            // call back to smoothScrollToPosition here.
            view.post { if (chosen in 0 until itemCount) view.smoothScrollToPosition(chosen) }
        }
    }

    private fun findCenterPosition(): Int {
        val middle = width / 2f
        var position = RecyclerView.NO_POSITION
        var minDistance = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val distance = abs(childMiddle - middle)
            // Strict < keeps the earlier child on a tie, e.g. with middle 500, centres 420 and 580
            // both lie 80 away and the first wins.
            if (distance < minDistance) {
                minDistance = distance
                position = getPosition(child)
            }
        }
        return position
    }

    interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }
}
