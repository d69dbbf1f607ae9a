package com.taptap.sdk.common.utils

object ColorUtils {
    /**
     * 从安卓的 ARGB 颜色中获取 Alpha 值
     */
    fun getAlpha(color: Int): Int {
        // shr keeps the sign bit, so the mask is needed: 0x80FF0000 gives 0x80 (128), not a
        // negative number.
        return (color shr 24) and 0xFF
    }

    /**
     * 从安卓的 ARGB 颜色中获取透明度浮点值
     */
    fun getAlphaFloat(color: Int): Float {
        return getAlpha(color) / 255.0f
    }

    /**
     * 从安卓的 ARGB 颜色中获取RGB值
     */
    fun getRgb(color: Int): Int {
        return color and 0xFFFFFF
    }

    /**
     * 将十六进制颜色字符串转换为安卓的ARGB颜色
     */
    fun parseColor(hexColor: String, alphaFloat: Float): Int {
        // toInt(16) throws NumberFormatException on non-hex input or values above 7FFFFFFF, so an
        // eight-digit "FF000000" fails; six-digit RGB is the expected form.
        val rgb = hexColor.removePrefix("#").toInt(16)
        return rgbToArgb(rgb, alphaFloat)
    }

    /**
     * 将十六进制颜色字符串转换为安卓的ARGB颜色
     */
    fun parseColor(hexColor: String, alpha: Int = 255): Int {
        val rgb = hexColor.removePrefix("#").toInt(16)
        return rgbToArgb(rgb, alpha)
    }

    /**
     * 将RGB颜色值和透明度转换为ARGB颜色值
     * @param rgbColor RGB颜色值
     * @param alphaFloat 透明度 Float
     * @return ARGB颜色值
     */
    fun rgbToArgb(rgbColor: Int, alphaFloat: Float): Int {
        // Out-of-range floats are clamped: 1.5f gives 255 and -0.2f gives 0.
        val alpha = (alphaFloat * 255).toInt().coerceIn(0, 255)
        return rgbToArgb(rgbColor, alpha)
    }

    /**
     * 将RGB颜色值和透明度转换为ARGB颜色值
     * @param rgbColor RGB颜色值
     * @param alpha 透明度 Int，默认255
     * @return ARGB颜色值
     */
    fun rgbToArgb(rgbColor: Int, alpha: Int = 255): Int {
        // 清除rgbColor中已有的alpha通道
        val pureRgb = rgbColor and 0xFFFFFF
        // 将alpha值放到最高位
        val alphaChannel = alpha shl 24
        // 组合完整的ARGB值
        return pureRgb or alphaChannel
    }
}
