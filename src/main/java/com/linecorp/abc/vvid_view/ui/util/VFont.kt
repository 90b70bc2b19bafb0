/*
 * Describes one text style as a font id, a font size and line height in design px, and a letter
 * spacing, and turns it into Android text settings, Paints or text layout components. Every size
 * is scaled with host.computeSizeByDesign before use. Line height is applied as extra spacing of
 * lineHeight minus fontSize, and letter spacing is divided by fontSize to get an em ratio. The
 * companion holds the fixed styles; makeComponent and makeChangableTextComponent go through
 * maker(), whose TextMaker gathers color, wrap, fit, align and trim options into a
 * ZCompTextLayout.Builder.
 */
package com.linecorp.abc.vvid_view.ui.util

import android.graphics.Paint
import android.os.Build
import android.util.TypedValue
import android.widget.EditText
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.VVChangableText
import com.linecorp.abc.z.ZCompTextLayout
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost

/**
 * フォント。
 */
class VFont private constructor (
    val font: Int,
    // px, desing size
    private val fontSize: Float,
    // px, design size
    private val lineHeight: Float,
    val letterSpacing: Float,
) {
    companion object {
        val Char_Dot = "・"

        /**
         * Arguments are font, fontSize, lineHeight and letterSpacing, for example title28 gets 34
         * - 28 = 6 design px of extra line spacing.
         */
        val title28 = VFont(ViewHost.Font.black, 28F, 34.00F, 0.21F)
        val title24 = VFont(ViewHost.Font.bold, 24F, 30.00F, 0.18F)
        val title20 = VFont(ViewHost.Font.medium, 20F, 24.00F, 0.15F)
        val title16 = VFont(ViewHost.Font.medium, 16F, 24.00F, 0.15F)
        val Caption16 = VFont(ViewHost.Font.regular, 16F, 24.00F, 0.50F)
        val Title14 = VFont(ViewHost.Font.medium, 14F, 24.00F, 0.10F)
        val caption14 = VFont(ViewHost.Font.regular, 14F, 20.00F, 0.25F)
        val Title12 = VFont(ViewHost.Font.medium, 12F, 20.00F, 0.10F)
        val caption12 = VFont(ViewHost.Font.regular, 12F, 16.00F, 0.40F)
        val title10 = VFont(ViewHost.Font.medium, 10F, 16.00F, 0.50F)
        val title8 = VFont(ViewHost.Font.bold, 8F, 10.00F, 0.15F)
        val Caption8 = VFont(ViewHost.Font.bold, 8F, 10.00F, 0.15F)

        val CodeTitle16 = VFont(ViewHost.Font.cardCodeBold, 16F, 24.00F, 1.5F)
        val CodeCaption16 = VFont(ViewHost.Font.cardCodeRegular, 16F, 24.00F, 1.5F)
        val CodeNumber16 = VFont(ViewHost.Font.cardCodeBold, 16F, 24.00F, 0.15F)
        val CodeTitle12 = VFont(ViewHost.Font.cardCodeBold, 12F, 20.00F, 1.00F)
        val CodeCaption12 = VFont(ViewHost.Font.cardCodeRegular, 12F, 20.00F, 1.00F)
        val CodeNumber12 = VFont(ViewHost.Font.cardCodeBold, 12F, 20.00F, 0.00F)
        val CodeTitle7 = VFont(ViewHost.Font.cardCodeBold, 7F, 10.00F, 1.00F)

        val Title12MarkdownBold = VFont(ViewHost.Font.bold, 12F, 20.00F, 0.10F)
        val Caption14MarkdownBold = VFont(ViewHost.Font.bold, 14F, 20.00F, 0.25F)
        /**
         * The negative letter spacing packs the letters tighter than the font's default.
         */
        val Footnote13 = VFont(ViewHost.Font.medium, 13F, 18.00F, -0.08F)
        val gachaTag20 = VFont(ViewHost.Font.black, 20F, 24.00F, 0.15F)
        val gachaCount8 = VFont(ViewHost.Font.bold, 8F, 16.00F, 0.32F)
        val BannerTitle = VFont(ViewHost.Font.bold, 17F, 20.00F, 0.16F)
        val BannerSub = VFont(ViewHost.Font.regular, 12F, 20.00F, 0.10F)
        val BannerCopyRight = VFont(ViewHost.Font.regular, 6F, 10.00F, 0.00F)
    }

    fun setProperty (host: ZHost, editText: EditText) {
        // COMPLEX_UNIT_PX takes the already scaled size as raw pixels, so the system does not
        // scale it again.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.computeSizeByDesign(fontSize))
        // The local shadows the Int property, but the index here still reads the property because
        // the local is not in scope until this line ends.
        val font = host.resourcePool.fontPool[font]
        val context = host.context
        editText.typeface = font.getTypeface(context)
        // The added spacing is the scaled lineHeight minus fontSize, for example caption14 adds 20
        // - 14 = 6 design px, and the multiplier comes from host.prop.
        editText.setLineSpacing(host.computeSizeByDesign(lineHeight - fontSize), host.prop.textLayoutDefaultLinespaceMult)
        // system font の descent を padding bottom に使う事で上下にバランスよく文字を置く
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // This must run after setTextSize and the typeface assignment so that the Paint measures
        // the same font the EditText will draw.
        paint.textSize = editText.textSize
        paint.typeface = editText.typeface
        // The left, top and right padding are set to zero, so any padding set earlier on the
        // EditText is overwritten.
        editText.setPadding(0, 0, 0, paint.fontMetrics.descent.toInt())
    }

    fun realFontSize (host: ZHost): Float {
        return host.computeSizeByDesign(fontSize)
    }

    /**
     * 特定のテキストスタイルからlineHeightだけ異なる新規パラメーターを返します。
     */
    fun cloneLineHeight (newLineHeight: Float): VFont {
        // The new line height is in unscaled design px, like the value it replaces.
        return VFont(font, fontSize, newLineHeight, letterSpacing)
    }

    /**
     * 計算用の Paint を生成します。
     */
    fun makePaint (host: ZHost): Paint {
        val result = Paint(Paint.ANTI_ALIAS_FLAG)
        result.textSize = host.computeSizeByDesign(fontSize)
        val typeface = host.resourcePool.fontPool[font]
        val context = host.context
        result.typeface = typeface.getTypeface(context)
        // Paint.letterSpacing exists only from Lollipop, so older devices keep the default
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Paint expects ems, so for title28 this is 0.21 / 28 = 0.0075.
            result.letterSpacing = letterSpacing / fontSize
        }
        return result
    }

    fun getOneLineHeight (host: ZHost): Float {
        return host.computeSizeByDesign(lineHeight)
    }

    /**
     * 1行を想定した Component を生成します。
     * 文字が下に偏りすぎるのを防ぎます。おおよそ文字の中央にcmpの中央をそろえるようになります。
     *
     * @param host 対象の host
     * @param text 作る Component の String
     *
     * @return ZComponent
     */
    fun makeOneLineComponent (host: ZHost, color: VColor, text: String): ZComponent {
        // The wrapper is exactly one scaled line tall, and its width stays 0 until the text is
        // measured in init.
        val oneLineComponentHeight = host.computeSizeByDesign(lineHeight)
        val cmp = object : ZComponent(host, 0F, oneLineComponentHeight) {

            init {
                // This overload wraps at the full host width with fitWidth on.
                val textLayout = makeComponent(host, color, text)
                addChild(textLayout)
                // 上に余裕を取るようにする
                textLayout.makeSetter(ZComponent.SingleValuePropertyType.Y).set(((oneLineComponentHeight - textLayout.height()) / 2F))
                // The width can only be copied once the text layout exists, so this comes after it
                // is built.
                makeSetter(ZComponent.SingleValuePropertyType.Width).set(textLayout.width())
            }

        }
        return cmp
    }

    /**
     * 特定のテキストスタイルから各種パラメータを設定可能なテキストコンポーネントビルダーを作成します。
     */
    fun maker (): TextMaker {
        return TextMaker(this)
    }

    class TextMaker (private val font: VFont) {
        /**
         * By default the text is systemBlack, has wrap width 0, no fit, left alignment and no
         * trimming.
         */
        private var _color = VColor.systemBlack
        private var _wrapWidth = 0F
        private var _fitWidth = false
        private var _align = Paint.Align.LEFT
        private var _trimLineCount = 0
        private var _trimTail = ""

        fun color (color: VColor): TextMaker {
            _color = color
            return this
        }

        fun wrapWidth (wrapWidth: Float): TextMaker {
            _wrapWidth = wrapWidth
            return this
        }

        fun fitWidth (fitWidth: Boolean): TextMaker {
            _fitWidth = fitWidth
            return this
        }

        fun align (align: Paint.Align): TextMaker {
            _align = align
            return this
        }

        fun trim (lineCount: Int, tail: String): TextMaker {
            _trimLineCount = lineCount
            _trimTail = tail
            return this
        }

        fun makeBuilder (host: ZHost): ZCompTextLayout.Builder {
            // The builder size is the scaled fontSize, while the letter spacing stays an unscaled
            // em ratio.
            val builder = ZCompTextLayout.Builder(host, host.computeSizeByDesign(font.fontSize))
                .font(font.font)
                .color(_color.value)
                .linespacingAdd(host.computeSizeByDesign(font.lineHeight - font.fontSize))
                .letterSpacing(font.letterSpacing / font.fontSize)
                .wrapWidth(_wrapWidth)
                .fitWidth(_fitWidth)
                .align(_align)
            // Trimming applies only for a positive line count, so with 0 or less the tail string
            // is ignored.
            if (0 < _trimLineCount) {
                builder.trim(_trimLineCount, _trimTail)
            }
            return builder
        }

        fun makeTextComponent (host: ZHost, text: String): ZCompTextLayout {
            return makeBuilder(host).build(text)
        }
    }

    fun makeComponent (
        host: ZHost,
        color: VColor,
        text: String,
    ): ZCompTextLayout {
        // Wraps at the host's full width with fitWidth set to true.
        return makeComponent(host, color, host.width(), text, true)
    }

    fun makeComponent (
        host: ZHost,
        color: VColor,
        wrapWidth: Float,
        text: String,
        fitWidth: Boolean = false,
        align: Paint.Align = Paint.Align.LEFT,
    ): ZCompTextLayout {
        return maker().color(color).wrapWidth(wrapWidth).fitWidth(fitWidth).align(align).makeTextComponent(host, text)
    }

    fun makeChangableTextComponent (
        host: ZHost,
        color: VColor,
        text: String,
    ): VVChangableText {
        return makeChangableTextComponent(host, color, host.width(), text, true)
    }

    fun makeChangableTextComponent (
        host: ZHost,
        color: VColor,
        wrapWidth: Float,
        text: String,
        fitWidth: Boolean = false,
        align: Paint.Align = Paint.Align.LEFT,
    ): VVChangableText {
        // The builder is passed to VVChangableText unbuilt, together with the text.
        val builder = maker().color(color).wrapWidth(wrapWidth).fitWidth(fitWidth).align(align).makeBuilder(host)
        return VVChangableText(host, builder, text)
    }
}
