/*
 * Draws a single-colour gradient over an ImageView, with alpha changing from one end to the other.
 * addGradientOverlay builds a private GradientOverlayDrawable. If the view already has an image,
 * the drawable is stacked above it in a two-layer LayerDrawable; otherwise it becomes the view's
 * background. The drawable rebuilds its colours and LinearGradient from its current bounds on
 * every draw, and can round the top two corners. removeGradientOverlay undoes either case by
 * restoring layer 0 or clearing the background.
 */
package com.taptap.sdk.common.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView

object GradientOverlayUtils {
    
    /**
     * 梯度渐变方向
     */
    enum class GradientDirection {
        TOP_TO_BOTTOM,    // 从上到下
        BOTTOM_TO_TOP,    // 从下到上
        LEFT_TO_RIGHT,    // 从左到右
        RIGHT_TO_LEFT     // 从右到左
    }
    
    /**
     * 创建一个可以搭配ImageView src的梯度渐变Drawable
     * @param color 颜色，例如 0xFF000000 为黑色，0xFFFFFFFF 为白色
     * @param startAlpha 起始透明度（0.0-1.0）
     * @param endAlpha 结束透明度（0.0-1.0）
     * @param direction 梯度方向
     * @param cornerRadius 圆角半径（像素），如果大于0则顶部两角使用圆角
     * @return 可以用于ImageView src的Drawable
     */
    private fun createGradientDrawable(
        color: Int,
        startAlpha: Float,
        endAlpha: Float,
        direction: GradientDirection,
        cornerRadius: Int
    ): GradientOverlayDrawable {
        // Each call makes a new drawable, so nothing is shared between views or between calls.
        return GradientOverlayDrawable(color, startAlpha, endAlpha, direction, cornerRadius)
    }
    
    /**
     * 自定义Drawable，支持梯度渐变和圆角
     */
    private class GradientOverlayDrawable(
        private val color: Int,
        private val startAlpha: Float,
        private val endAlpha: Float,
        private val direction: GradientDirection,
        private val cornerRadius: Int
    ) : Drawable() {
        
        /**
         * The paint is reused across draws, and its shader is replaced on every draw.
         */
        private val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        
        /**
         * The path and rect are reused so the rounded shape is not allocated each frame; both are
         * refilled before use.
         */
        private val path = Path()
        private val rectF = RectF()
        
        override fun draw(canvas: Canvas) {
            val bounds = bounds
            // With empty bounds the gradient endpoints would coincide, so nothing is drawn.
            if (bounds.isEmpty) return
            
            // 根据透明度计算实际颜色值
            fun adjustAlpha(color: Int, alpha: Float): Int {
                // The alpha fraction is scaled to 0–255 and clamped, e.g. 0.4f gives 102, 1.5f
                // gives 255 and -0.2f gives 0.
                val alphaByte = (alpha * 255).toInt().coerceIn(0, 255)
                // Any alpha already in the colour is replaced, so 0xFF000000 with 0.4f becomes
                // 0x66000000.
                return (color and 0x00FFFFFF) or (alphaByte shl 24)
            }
            
            // Both endpoints share the same RGB, so only alpha varies along the gradient.
            val startColor = adjustAlpha(color, startAlpha)
            val endColor = adjustAlpha(color, endAlpha)
            
            // 根据方向创建梯度
            val shader = when (direction) {
                // Vertical directions keep x at bounds.left and vary only y; the start colour sits
                // at the first point, so BOTTOM_TO_TOP just swaps top and bottom.
                GradientDirection.TOP_TO_BOTTOM -> {
                    LinearGradient(
                        bounds.left.toFloat(), bounds.top.toFloat(),
                        bounds.left.toFloat(), bounds.bottom.toFloat(),
                        startColor, endColor,
                        Shader.TileMode.CLAMP
                    )
                }
                GradientDirection.BOTTOM_TO_TOP -> {
                    LinearGradient(
                        bounds.left.toFloat(), bounds.bottom.toFloat(),
                        bounds.left.toFloat(), bounds.top.toFloat(),
                        startColor, endColor,
                        Shader.TileMode.CLAMP
                    )
                }
                // Horizontal directions keep y at bounds.top and vary only x between left and
                // right.
                GradientDirection.LEFT_TO_RIGHT -> {
                    LinearGradient(
                        bounds.left.toFloat(), bounds.top.toFloat(),
                        bounds.right.toFloat(), bounds.top.toFloat(),
                        startColor, endColor,
                        Shader.TileMode.CLAMP
                    )
                }
                GradientDirection.RIGHT_TO_LEFT -> {
                    LinearGradient(
                        bounds.right.toFloat(), bounds.top.toFloat(),
                        bounds.left.toFloat(), bounds.top.toFloat(),
                        startColor, endColor,
                        Shader.TileMode.CLAMP
                    )
                }
            }
            
            // A fresh shader on each draw keeps the gradient in step with any change of bounds.
            paint.shader = shader
            
            // 如果有圆角，绘制顶部圆角的矩形
            if (cornerRadius > 0) {
                rectF.set(bounds)
                path.reset()
                // Radii come in x/y pairs clockwise from top-left, so top-left and top-right get
                // cornerRadius while the bottom corners stay square.
                path.addRoundRect(rectF, floatArrayOf(
                    cornerRadius.toFloat(), cornerRadius.toFloat(),
                    cornerRadius.toFloat(), cornerRadius.toFloat(),
                    0f, 0f, 0f, 0f
                ), Path.Direction.CW)
                path.close()
                canvas.drawPath(path, paint)
            } else {
                // 否则绘制普通矩形
                canvas.drawRect(bounds, paint)
            }
        }
        
        /**
         * Alpha and colour filter are applied through the shared paint, not through the gradient
         * colours.
         */
        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }
        
        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }
        
        @Deprecated("Overrides deprecated method - PixelFormat.OPAQUE/.RGBA_8888/.TRANSPARENT")
        override fun getOpacity(): Int {
            // Reported as translucent whatever alpha values were passed in.
            return PixelFormat.TRANSLUCENT
        }
    }
    
    /**
     * 为ImageView添加梯度渐变层
     * @param imageView ImageView
     * @param color 静态颜色，例如 0xFF000000 为黑色，0xFFFFFFFF 为白色
     * @param startAlpha 起始透明度（0.0-1.0）
     * @param endAlpha 结束透明度（0.0-1.0）
     * @param direction 梯度方向
     * @param cornerRadius 圆角半径（像素），如果大于0则顶部两角使用圆角
     */
    fun addGradientOverlay(
        imageView: ImageView,
        color: Int,
        startAlpha: Float = 0.4f,
        endAlpha: Float = 1.0f,
        direction: GradientDirection = GradientDirection.TOP_TO_BOTTOM,
        cornerRadius: Int = 0
    ) {
        val gradientDrawable = createGradientDrawable(
            color, startAlpha, endAlpha, direction, cornerRadius
        )
        
        val currentDrawable = imageView.drawable
        // A second call wraps the existing LayerDrawable again, so each removeGradientOverlay call
        // removes only the topmost overlay.
        if (currentDrawable != null) {
            // 如果已有drawable，使用LayerDrawable叠加
            val layerDrawable = LayerDrawable(arrayOf(currentDrawable, gradientDrawable))
            // Layer 1 is the gradient; zero insets make it cover the same area as the original
            // image.
            layerDrawable.setLayerInset(1, 0, 0, 0, 0)
            imageView.setImageDrawable(layerDrawable)
        } else {
            // 如果没有drawable，直接设置梯度drawable
            imageView.background = gradientDrawable
        }
        
        imageView.invalidate()
    }
    
    /**
     * 移除ImageView上的梯度渐变层
     * @param imageView ImageView
     */
    fun removeGradientOverlay(imageView: ImageView) {
        val currentDrawable = imageView.drawable
        // Any LayerDrawable with at least two layers is taken as an overlay and its layer 0 is
        // restored. In every other case the background is cleared, even a background this object
        // did not set.
        if (currentDrawable is LayerDrawable && currentDrawable.numberOfLayers > 1) {
            imageView.setImageDrawable(currentDrawable.getDrawable(0))
        } else {
            imageView.background = null
        }
        imageView.invalidate()
    }
}
