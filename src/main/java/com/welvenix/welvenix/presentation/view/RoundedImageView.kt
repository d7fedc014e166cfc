/*
 * An image view that redraws bitmap drawables with rounded corners, using a radius of half the
 * bitmap's width. A square bitmap therefore shows as a circle. Other drawables are shown
 * unchanged.
 */
package com.welvenix.welvenix.presentation.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class RoundedImageView : AppCompatImageView {

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    override fun setImageDrawable(drawable: Drawable?) {
        // The plain drawable is set first, and for bitmaps the rounded copy then replaces it.
        super.setImageDrawable(drawable)

        // Any drawable that is not a BitmapDrawable, null included, is shown as it is.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        val roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        // For example, a 200×200 bitmap gets a radius of 100, which draws a full circle.
        val cornerRadius: Float = bitmap.width.toFloat() / 2.0f

        roundedDrawable.cornerRadius = cornerRadius
        super.setImageDrawable(roundedDrawable)
    }
}
