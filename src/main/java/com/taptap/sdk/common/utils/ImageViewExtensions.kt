package com.taptap.sdk.common.utils

import android.widget.ImageView

import com.taptap.sdk.kit.internal.extensions.toPx

/**
 * 为ImageView添加梯度渐变层的扩展函数
 * @param color 静态颜色，例如 0xFF000000 为黑色，0xFFFFFFFF 为白色
 * @param startAlpha 起始透明度（0.0-1.0），默认0.4
 * @param endAlpha 结束透明度（0.0-1.0），默认1.0
 * @param direction 梯度方向，默认从上到下
 * @param cornerRadius 圆角半径（像素），默认20dp换算的像素，如果大于0则顶部两角使用圆角
 */
fun ImageView.addGradientOverlay(
    color: Int,
    startAlpha: Float = 0.4f,
    endAlpha: Float = 1.0f,
    direction: GradientOverlayUtils.GradientDirection = GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM,
    cornerRadius: Int = toPx(20f)
) {
    // By default the corner radius is 20dp converted to pixels, so the top corners are rounded
    // unless 0 is passed.
    GradientOverlayUtils.addGradientOverlay(
        this, color, startAlpha, endAlpha, direction, cornerRadius
    )
}

/**
 * 为ImageView添加梯度渐变层的扩展函数（简化版，只指定颜色，圆角为20dp）
 * @param color 静态颜色，例如 0xFF000000 为黑色，0xFFFFFFFF 为白色
 */
fun ImageView.addGradientOverlay(color: Int) {
    // All arguments are named so this call resolves to the full overload, not back to this
    // one-argument version.
    addGradientOverlay(
        color = color,
        startAlpha = 0.4f,
        endAlpha = 1.0f,
        direction = GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM,
        cornerRadius = toPx(20f)
    )
}

/**
 * 为ImageView添加梯度渐变层的扩展函数（简化版，只指定颜色和圆角）
 * @param color 静态颜色，例如 0xFF000000 为黑色，0xFFFFFFFF 为白色
 * @param cornerRadius 圆角半径（像素），如果大于0则顶部两角使用圆角
 */
fun ImageView.addGradientOverlay(color: Int, cornerRadius: Int) {
    // A cornerRadius of 0 or less draws a plain rectangle with no rounded corners.
    addGradientOverlay(
        color = color,
        startAlpha = 0.4f,
        endAlpha = 1.0f,
        direction = GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM,
        cornerRadius = cornerRadius
    )
}

/**
 * 移除ImageView上的梯度渐变层的扩展函数
 */
fun ImageView.removeGradientOverlay() {
    GradientOverlayUtils.removeGradientOverlay(this)
}
