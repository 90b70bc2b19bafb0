/*
 * Implements a text field drawn as a component that shows placeholder text when empty and, on tap,
 * asks the ViewHost to open an editor at the tapped character index. Text set through text() marks
 * the ZCompOven's changable so the displayed text component is rebuilt, then notifies every
 * registered EventListener. Without a fixed height, the component's height follows the rendered
 * text but never drops below one line of the edit font. Rendering is clipped to a fixed height
 * when one is set and shifted up by scrollY. Instances are made with Builder.
 */
package com.linecorp.abc.vvid_view.ui.editor

import android.graphics.Canvas
import android.graphics.Paint
import android.text.InputType
import android.view.MotionEvent

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZCompOven
import com.linecorp.abc.z.ZCompTextLayout
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.spec.ZUnit

@Suppress("unused")
class VVEditText private constructor(val vHost: ViewHost, width: Float, val minHeight: Float, val fixHeight: Float,
                                     val editTextFont: VFont, val editTextColor: VColor, _vText: String,
                                     val initTextFont: VFont, val initTextColor: VColor,
                                     val initText: String, val isSingleLine: Boolean, val maxLenth: Int,
                                     val textAlign: Paint.Align, val inputType: Int, val cancelWhenTouchOutside: Boolean) :
		ZComponent(vHost, width, if (fixHeight > 0f) fixHeight else minHeight) {


	interface EventListener {
		fun onFocusIn()
		fun onFocusOut()
		fun onTextChanged()
	}

	private var mText = _vText

	/**
	 * Stores the text, records its length for hasText, marks the oven changed so the text
	 * component is rebuilt, requests a UI refresh, and finally fires onTextChanged.
	 */
	fun text(txt: String) {
		mText = txt
		willTextLength = txt.length
		editTextChangable.change()
		textLengthChanged(txt.length)
		textChanged()
	}

	fun text(): String = mText

	fun onFocusOut(){
		eventListeners.forEach { it.onFocusOut() }
	}


	private var mIsEditing = false

	private val heightSetter: ZUnit.Setter = makeSetter(SingleValuePropertyType.Height)

	/**
	 * Listeners hear onFocusIn before the host opens its editor with the cursor at selectPosition.
	 */
	private fun showEditor(selectPosition : Int) {
		eventListeners.forEach { it.onFocusIn() }
		vHost.showEditor(this@VVEditText, selectPosition)
	}

	/**
	 * After the base recycle, the host is told this field is gone.
	 */
	override fun recycleMe() {
		super.recycleMe()
		vHost.editViewRecycled(this@VVEditText)
	}


	/**
	 * The placeholder is built once at construction width, because initText and its font and color
	 * are fixed vals.
	 */
	private val viewInitText = initTextFont.makeComponent(host, initTextColor, width, initText, false, textAlign)


	private val editTextChangable = ZCompOven.SimpleChangable()

	private fun textLengthChanged(len : Int) {
		willTextLength = len
		host.applyUIChanged("dsakfjdlkasjflsd")
	}

	fun textChanged() {
		eventListeners.forEach { it.onTextChanged() }
	}

	/**
	 * Rebuilt from mText and the current width() whenever editTextChangable changes. With
	 * fixHeight 0 the height becomes the larger of text height and minHeight, e.g. 18f text with a
	 * 22f minimum gives 22f.
	 */
	private val viewEditText = ZCompOven(host, editTextChangable, false) {

		val newVE = editTextFont.makeComponent(host, editTextColor, width(), mText, false, textAlign)

		if (fixHeight == 0f) {
			val req = newVE.height()
			heightSetter.set(if (req < minHeight) minHeight else req)
		}

		newVE
	}


	/**
	 * Reads willTextLength rather than mText, so it reflects the length last reported through
	 * text() or textLengthChanged.
	 */
	fun hasText() = willTextLength > 0
	private var willTextLength = mText.length

	fun setIsEditing(bool: Boolean) {
		mIsEditing = bool
	}

	private val viewEditTextAlphaSetter: ZUnit.Setter = viewEditText.makeSetter(SingleValuePropertyType.Alpha)

	var scrollY = 0f
	private var EditorHeightChangedAction : ((Float)->Unit)?= null


	/**
	 * With no text, the placeholder shows and the text is set to alpha 0.0001f. With text, the
	 * placeholder hides and the text stays at 0.0001f while editing, so only the host's editor is
	 * seen, and goes to full alpha otherwise.
	 */
	private fun checkVisible() {
		if (hasText().not()) {
			viewInitText.setVisible(true)
			viewEditTextAlphaSetter.set(0.0001f)
		} else {
			viewInitText.setVisible(false)
			viewEditTextAlphaSetter.set(if (mIsEditing) 0.0001f else 1f)
		}
	}

	/**
	 * Visibility is rechecked every frame. The clip applies only with a fixed height, so content
	 * shifted by scrollY stays inside the box, and save/restore keeps the clip and translate from
	 * leaking to later drawing.
	 */
	override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
		checkVisible()
		canvas.save()

		if (fixHeight > 0f) {
			canvas.clipRect(0f, 0f, width(), height())
		}

		canvas.translate(0f, -scrollY)
		super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
		canvas.restore()
	}

	private val eventListeners = ArrayList<EventListener>()

	fun addEventListener(listener: EventListener){
		eventListeners.add(listener)
	}

	init {
		addChild(viewInitText)
		addChild(viewEditText)

		addTouchListener(object : ZComponentTouchListener {

			private var touchDownX = 0f
			private var touchDownY = 0f

			override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {

				when (action) {

					MotionEvent.ACTION_DOWN -> {
						touchDownX = relativeEvx
						touchDownY = relativeEvy
					}

					// The release point maps to a character index, adding scrollY because the text
					// is drawn shifted up by that amount. If the current component is not a
					// ZCompTextLayout, the cursor goes to 0.
					MotionEvent.ACTION_UP -> {
						val bread = viewEditText.currentBread
						val pos = if (bread is ZCompTextLayout) {
							bread.findIndex(relativeEvx, relativeEvy + scrollY)
						} else {
							0
						}
						showEditor(pos)
					}

					// Moving past the list scroll threshold on either axis hands the gesture to
					// the parent, so an enclosing list can scroll.
					MotionEvent.ACTION_MOVE -> {
						if (Math.abs(touchDownX - relativeEvx) > host.getListScrollThreshold()) host.delegateTouchEventToParent()
						if (Math.abs(touchDownY - relativeEvy) > host.getListScrollThreshold()) host.delegateTouchEventToParent()
					}
				}

				// Every action is reported as consumed, so the gesture stays here unless it was
				// delegated.
				return true
			}

			override fun onTouchCanceled() {

			}
		})
	}

	fun setEditorHeightChangedAction(action : (Float) -> Unit){
		EditorHeightChangedAction = action
	}

	/**
	 * The editor's reported height is raised to at least minHeight before it is passed to the
	 * action set by setEditorHeightChangedAction, e.g. 10 becomes minHeight 22f. Nothing happens
	 * if no action is set.
	 */
	fun editorHeightChanged(editorHeight: Int) {
		val height = if(editorHeight.toFloat() < minHeight){
			minHeight
		}else{
			editorHeight.toFloat()
		}

		EditorHeightChangedAction?.invoke(height)
	}

	/**
	 * Defaults: the placeholder uses the given font and labelPrimary, single line, left align,
	 * TYPE_CLASS_TEXT input, and no fixed height, so the height grows with the text.
	 */
	class Builder(val vHost: ViewHost, val width: Float, font: VFont) {
		private var _editTextFont = font
		private var _editTextColor = VColor.labelPrimary
		private var _fixHeight = 0f
		private var _initText = ""
		private var _maxLenth = 0
		/**
		 * Both defaults copy values once, so a later editTextFont or editTextColor call does not
		 * change the placeholder's font or color.
		 */
		private var _initTextFont = font
		private var _initTextColor = _editTextColor
		private var _isSingleLine = true
		private var _textAlign = Paint.Align.LEFT
		private var _inputType = InputType.TYPE_CLASS_TEXT
		private var _cancelWhenTouchOutside = true

		fun editTextFont(font: VFont): Builder {
			_editTextFont = font
			return this
		}

		fun editTextColor(color: VColor): Builder {
			_editTextColor = color
			return this
		}

		fun initTextFont(font: VFont): Builder {
			_initTextFont = font
			return this
		}

		fun initTextColor(color: VColor): Builder {
			_initTextColor = color
			return this
		}

		fun initText(text: String): Builder {
			_initText = text
			return this
		}

		fun isSingleLine(bool : Boolean) : Builder {
			_isSingleLine = bool
			return this
		}

		fun setMaxLenth(maxLenth: Int): Builder {
			_maxLenth = maxLenth
			return this
		}

		fun setTextAlign(align:Paint.Align) : Builder {
			_textAlign = align
			return this
		}

		fun setInputType(inputType : Int) : Builder {
			_inputType = inputType
			return this
		}

		fun cancelWhenTouchOutside(bool : Boolean) : Builder {
			_cancelWhenTouchOutside = bool
			return this
		}

		fun fixHeight(hh : Float): Builder {
			_fixHeight = hh
			return this
		}

		/**
		 * minHeight is one line of the edit font as finally set, measured through the ZHost cast
		 * of vHost. valueText becomes the starting text and the starting hasText length.
		 */
		fun build(valueText: String = ""): VVEditText {
			val minHeight = _editTextFont.getOneLineHeight(vHost as ZHost)
			return VVEditText(
				editTextFont = _editTextFont,
				editTextColor = _editTextColor,
				vHost = vHost,
				width = width,
				minHeight = minHeight,
				fixHeight = _fixHeight,
				_vText = valueText,
				initText = _initText,
				initTextFont = _initTextFont,
				initTextColor = _initTextColor,
				maxLenth = _maxLenth,
        isSingleLine = _isSingleLine,
				textAlign = _textAlign,
				inputType = _inputType,
				cancelWhenTouchOutside = _cancelWhenTouchOutside
			)
		}

	}
}
