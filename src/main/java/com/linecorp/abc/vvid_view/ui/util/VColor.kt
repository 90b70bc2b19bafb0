/*
 * Wraps an ARGB Int in an immutable VColor, offers a palette of fixed colors built through the To
 * factory, derives colors from a VMDataCollection by type or theme, and turns colors into
 * ZComponent rectangles and lines for a ZHost. blendAlpha and mixColor return new VColor instances
 * and leave value unchanged. Companion vals are initialized top to bottom, so aliases such as
 * systemBlack read colors defined above them.
 */
package com.linecorp.abc.vvid_view.ui.util

import android.graphics.Color
import com.linecorp.abc.vvid_view.model.VMDataCollection
import com.linecorp.abc.vvid_view.model.VMRawCollection
import com.linecorp.abc.z.ZColor
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityShapeRect
import com.linecorp.abc.z.ZHost

class VColor private constructor(val value : Int) {

    enum class CollectionColorType {
        Main,
        Sub,
        BackgroundPrimary,
        BackgroundSecondary,
        LabelPrimary,
        LabelSecondary,
    }

    companion object {
        /**
         * Literals with a high byte of 0x80 or more exceed Int.MAX_VALUE and are Long, so toInt()
         * keeps the same 32 bits as a negative Int.
         */
        val EnakoMainColor = To(0xffa800ff.toInt())

        val EnakoSubColor = To(0xff540065.toInt())

        val backgroundPrimary = To(0xff000000.toInt())

        val BackgroundSecondary = To(0xff1c1c1e.toInt())

        val backgroundTertiary = To(0xff2c2c2e.toInt())

        val BackgroundQuaternary = To(0xff3a3a3c.toInt())

        val labelPrimary = To(0xffffffff.toInt())

        val labelSecondary = To(0x99EBEBF5.toInt())

        /**
         * High byte 0x4c is below 0x80, so this literal is already an Int and needs no toInt().
         */
        val LabelTertiary = To(0x4cEBEBF5)

        val LabelQuaternary = To(0x2eEBEBF5)

        val ChromaticRed = To(0xffff453a.toInt())
        val ChromaticOrange = To(0xffff9f0a.toInt())
        val ChromaticYellow = To(0xffffd60a.toInt())
        val ChromaticGreen = To(0xff32d74b.toInt())
        val ChromaticTeal = To(0xff64d2ff.toInt())
        val ChromaticBlue = To(0xff0a84ff.toInt())
        val ChromaticIndigo = To(0xff5e5ce6.toInt())
        val ChromaticPurple = To(0xffbf5af2.toInt())
        val ChromaticPink = To(0xffff375f.toInt())

        // 주요 사용색
        val systemEmpty = To(0x00000000)

        val systemBlack = To(backgroundPrimary.value)

        val systemWhite = To(labelPrimary.value)

        val systemBlue = To(ChromaticBlue.value)

        val systemRed = To(ChromaticRed.value)

        fun SpecialTierCardEffectColor(isWhiteTheme : Boolean) : VColor =
                if (isWhiteTheme) SpecialTierCardEffectColor4WhiteTheme else systemWhite

        val systemGreen = To(ChromaticGreen.value)

        val SystemEarnPointBG = To(0xffc600d5.toInt())

        val NotificationUnRead = To(0xff8ffc4d.toInt())

        /**
         * blendAlpha replaces the alpha byte, so this gets alpha 25 (255 × 0.1 = 25.5, truncated)
         * over the same RGB.
         */
        val SystemImageWait = To(0xff888888.toInt()).blendAlpha(0.1f)

        val placeholderWhiteGray = labelPrimary.blendAlpha(0.1f)

        val CollectionHexComplete = To(0xfff4dd75.toInt())

        val CollectionHexCompleteInside = To(0xfff1b34c.toInt())

        private val SpecialTierCardEffectColor4WhiteTheme = To(0xffff86b0.toInt())

        private val LineColor = To(0xff38383a.toInt())

        internal fun To(color : Int) : VColor = VColor(color)

        /**
         * The comparison is strict, so a brightness of exactly 0.7 counts as not bright.
         */
        fun IsBright(color : Int) : Boolean = ZColor.GetBrightness(color) > 0.7f

        fun fromMainColor(collection : VMDataCollection) : VColor =
                fromCollection(collection, CollectionColorType.Main)

        /**
         * The when expression must cover every CollectionColorType, so a new enum entry needs a
         * branch here. Main and Sub call methods, while the other four read properties.
         */
        fun fromCollection(collection : VMDataCollection, type : CollectionColorType) : VColor {
            return when(type) {
                CollectionColorType.Main -> VColor(collection.mainColor())
                CollectionColorType.Sub -> VColor(collection.subColor())
                CollectionColorType.BackgroundPrimary ->
                    VColor(collection.backgroundPrimary)
                CollectionColorType.BackgroundSecondary ->
                    VColor(collection.backgroundSecondary)
                CollectionColorType.LabelPrimary ->
                    VColor(collection.labelPrimary)
                CollectionColorType.LabelSecondary ->
                    VColor(collection.labelSecondary)
            }
        }

        /**
         * Each theme passes the collection's sub color as the second MixColor argument with a
         * fixed rate: 0.07 against systemWhite for BLACK and 0.4 against systemBlack for WHITE.
         * DEFAULT uses the sub color unchanged.
         */
        fun collectionDialogColor(collection : VMDataCollection) : VColor = when(collection.theme) {
            VMRawCollection.CollectionTheme.DEFAULT ->
                VColor(collection.subColor())
            VMRawCollection.CollectionTheme.BLACK ->
                VColor(ZColor.MixColor(systemWhite.value , collection.subColor(), 0.07f))
            VMRawCollection.CollectionTheme.WHITE ->
                VColor(ZColor.MixColor(systemBlack.value, collection.subColor(), 0.4f))
        }

        /**
         * Each line helper builds a fresh alpha-adjusted color on every call; 0.6 gives alpha 153.
         */
        fun MakeLine(host : ZHost, width : Float) : ZComponent = LineColor.blendAlpha(0.6f).makeLine(host, width)

        fun MakeDialogLine(host : ZHost, width : Float) : ZComponent = labelPrimary.blendAlpha(0.1f).makeLine(host, width)

        fun MakeSettingLine(host : ZHost, width : Float) : ZComponent = labelPrimary.blendAlpha(0.2f).makeLine(host, width)

    }

    /**
     * Discards the current alpha rather than scaling it, so blendAlpha(0.5f) on a color with alpha
     * 0x99 yields alpha 127, not 76.
     */
    fun blendAlpha(alphaRate : Float) : VColor = To(Color.argb(
            (255f * alphaRate).toInt(),
            Color.red(this.value), Color.green(this.value), Color.blue(this.value)))

    /**
     * Argument order matches collectionDialogColor: the given color first, this color second, with
     * colorRate passed through.
     */
    fun mixColor(color : VColor, colorRate : Float) : VColor = To(ZColor.MixColor(
            color.value, this.value, colorRate
    ))

    fun isBright() : Boolean = IsBright(this.value)

    fun makeRect(host : ZHost, width : Float, height : Float) : ZComponent =
        ZCompEntity(host, ZEntityShapeRect(host, width, height, this.value))

    /**
     * Height is whatever host.computeSizeByDesign returns for 0.5, so the host decides line
     * thickness while width is used as given.
     */
    fun makeLine(host : ZHost, width : Float) : ZComponent = makeRect(host, width , host.computeSizeByDesign(0.5f))
}
