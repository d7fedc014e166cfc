/*
 * A horizontal LinearLayoutManager that turns off auto-measure and sizes the RecyclerView itself.
 * When the RecyclerView has items, the manager measures only the first one, with unspecified
 * parent specs, and then recycles it. On each axis whose mode is EXACTLY, the parent's size is
 * used. On any other axis, the first item's measured size is used, or 0 when there are no items.
 * Any exception raised while measuring is printed and replaced by a NullPointerException.
 */
package com.welvenix.welvenix.presentation.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLinearLayoutManager protected constructor() : LinearLayoutManager(null, RecyclerView.HORIZONTAL, false) {

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)

        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)

        var childWidth = 0
        var childHeight = 0
        // For example, if the item's params.width is 120px, it measures exactly 120, so an AT_MOST
        // width of 400 still yields 120. AT_MOST is treated like UNSPECIFIED, so the result is not
        // capped at widthSize.
        if (itemCount > 0) {
            val childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            try {
                val position = 0
                val child: View = recycler.getViewForPosition(position)
                val params = child.layoutParams as RecyclerView.LayoutParams
                child.measure(
                    ViewGroup.getChildMeasureSpec(childWidthSpec, paddingLeft + paddingRight, params.width),
                    ViewGroup.getChildMeasureSpec(childHeightSpec, paddingTop + paddingBottom, params.height)
                )
                childWidth = child.measuredWidth
                childHeight = child.measuredHeight
                // The measured view goes back to the recycler so that layout can reuse it.
                recycler.recycleView(child)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed measure throws a fresh NullPointerException, dropping the original
                // cause after printing it.
                throw NullPointerException()
            }
        }
        // When the mode is not EXACTLY, the size is the first item's, or 0 without items.
        val width = if (widthMode == View.MeasureSpec.EXACTLY) widthSize else childWidth
        val height = if (heightMode == View.MeasureSpec.EXACTLY) heightSize else childHeight
        setMeasuredDimension(width, height)
    }

    /**
     * Returning false makes RecyclerView call the onMeasure above instead of its own auto-measure
     * pass.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return false
    }
}
