/*
 * Helpers for resizing drawables: one rescales a bitmap-backed drawable to exact pixel dimensions,
 * and the other resizes a TextView's compound drawable on one side, with the size given in dp.
 */
package com.cysavan.publiclib.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView

class DrawableUtil {

    companion object {

        const val LEFT = 0

        const val TOP = 1

        const val RIGHT = 2

        private const val BOTTOM = 3

        /**
         * Only a BitmapDrawable is rescaled, into a new drawable without filtering; null or any
         * other drawable type is returned unchanged.
         */
        fun scaleImage(context: Context, image: Drawable?, sizeX: Int, sizeY: Int): Drawable? {
            if (image != null && image is BitmapDrawable) {
                val bitmap = Bitmap.createScaledBitmap(image.bitmap, sizeX, sizeY, false)
                return BitmapDrawable(context.resources, bitmap)
            }
            return image
        }

        /**
         * location uses the side indexes above, which follow the order of compoundDrawables (left,
         * top, right, bottom); any other value leaves the view untouched.
         */
        fun setRadioButtonDrawableSize(view:TextView,width:Float,height:Float,location:Int) {
            val w = DensityUtil.dp2px(view.context, width)
            val h = DensityUtil.dp2px(view.context, height)
            val compoundDrawables = view.compoundDrawables
            //根据位置重新赋值图标大小
            when (location) {
                // Each branch passes null for the other three sides, so setCompoundDrawables
                // clears any drawables set there; if the chosen side has no drawable, the view
                // ends up with none.
                BOTTOM -> {
                    compoundDrawables[BOTTOM]?.setBounds(0, 0, w, h)
                    view.setCompoundDrawables(null, null, null,  compoundDrawables[BOTTOM])
                }
                RIGHT -> {
                    compoundDrawables[RIGHT]?.setBounds(0, 0, w, h)
                    view.setCompoundDrawables(null, null, compoundDrawables[RIGHT], null)
                }
                TOP -> {
                    compoundDrawables[TOP]?.setBounds(0, 0, w, h)
                    view.setCompoundDrawables(null, compoundDrawables[TOP], null, null)
                }
                LEFT -> {  //左
                    //setBounds 设置图片大小
                    compoundDrawables[LEFT]?.setBounds(0, 0, w, h)
                    //画在控件的左边
                    view.setCompoundDrawables(compoundDrawables[LEFT], null, null, null)
                }
            }
        }
    }
}
