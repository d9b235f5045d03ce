package de.cyverix.app.selfie

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Horizontal carousel layout: items snap to the middle, and when scrolling stops the item
 * nearest the middle is reported as selected (-1 when there is no item).
 */
class SliderLayoutManager(context: Context?) : LinearLayoutManager(context, HORIZONTAL, false) {

    private var callback: OnItemSelectedListener? = null

    fun setCallback(callback: OnItemSelectedListener) {
        this.callback = callback
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // A RecyclerView takes one snap helper; the screens set a new layout manager on the same
        // carousel, so an earlier one is detached first.
        view.onFlingListener = null
        LinearSnapHelper().attachToRecyclerView(view)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            callback?.onItemSelected(findCenterPosition())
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
