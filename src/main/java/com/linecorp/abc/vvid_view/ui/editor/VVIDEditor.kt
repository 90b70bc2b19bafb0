/*
 * Provides one shared full-screen text editor that sits over a VVEditText host while the user
 * types. showEditor copies the host's size, text, input type, font, color and alignment into an
 * inner EditText, places it at the host's absolute position through padding, and raises the soft
 * keyboard. Every text change is pushed back to the host through text(). hideEditor writes the
 * final text and scroll offset back, then hides the keyboard and the layout. currentFocus names
 * the host being edited, is shared by all these paths and is not cleared on hide.
 */
package com.linecorp.abc.vvid_view.ui.editor

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.linecorp.abc.vvid_view.utils.TextUtil
import com.linecorp.abc.z.ZHost
import java.lang.reflect.Field

class VVIDEditor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    // region editText
    private val editText : EditText = EditText(context)
    // endregion

    //region EditorLifecycle
    private var currentFocus: VVEditText? = null
    // 判斷要不要 dismiss
    private var mIsVisible: Boolean = false
    /**
     * Read-only view of mIsVisible, true from showEditor until hideEditor; onTouchEvent checks it
     * before hiding.
     */
    val isVisible: Boolean get() { return mIsVisible }

    fun __debug_getEditorText() : String {
        return editText.text.toString()
    }

    /**
     * currentFocus stays set after hiding, so a later recycle of that same host still calls this
     * method again.
     */
    fun hideEditor() {
        currentFocus?.onFocusOut()
        currentFocus?.text(editText.getText().toString())
        currentFocus?.setIsEditing(false)

        currentFocus?.scrollY = editText.scrollY.toFloat()
        // Hiding the keyboard and clearFocus wait for a later pass of the message queue, after
        // visibility has already been set to GONE below.
        editText.post({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)
            clearFocus()
        })
        visibility = GONE
        mIsVisible = false
    }

    fun setText(text: CharSequence) {
        editText.setText(text)
    }
    //endregion

    //region ui
    var maxLength = 0

    /**
     * Hides only when the recycled view is the host being edited, so recycling any other host
     * leaves the open editor alone.
     */
    fun editViewRecycled(ui: VVEditText) {
        if (currentFocus == ui) {
            hideEditor()
        }
    }

    init {
        editText.setFocusableInTouchMode(true)
        this.addView(editText)

        // -1 is MATCH_PARENT for both sides, so the editor covers its parent and showEditor
        // positions it through padding.
        val layoutLp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -1)
        layoutLp.setMargins(0, 0, 0, 0)
        this.layoutParams = layoutLp
        editText.setIncludeFontPadding(false)
        editText.setBackground(null)
        this.visibility = GONE
        editText.addTextChangedListener(object : TextWatcher {
            var oldTextString: String = ""
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                oldTextString = charSequence.toString()
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // A maxLength of 0 or less means no limit; showEditor sets it from the host.
                if (maxLength > 0) {
                    val s = editable.toString()
                    // Length is measured with TextUtil.getLengthWithEmoji rather than
                    // String.length; a change that pushes it past maxLength is undone by restoring
                    // the text seen just before that change.
                    if (oldTextString != s && TextUtil.getLengthWithEmoji(s) > maxLength) {
                        // setText triggers beforeTextChanged, which updates oldTextString
                        val previousText = oldTextString
                        editText.setText(previousText)
                        editText.setSelection(TextUtil.indexOfDiffBetweenString(oldTextString, previousText))
                    }
                }
                // Runs on every change, including the restore above and the setText in showEditor,
                // so the host always holds the editor's current text.
                currentFocus?.text(editText.text.toString())
            }
        })
        // Each key event reports the editor height to the host; returning false lets the EditText
        // still handle the key.
        editText.setOnKeyListener { v, keyCode, event ->
            currentFocus?.editorHeightChanged(editText.height)
            false
        }
    }

    fun showEditor(uiHost: VVEditText, selectPosition: Int) {
        currentFocus = uiHost
        currentFocus?.setIsEditing(true)
        val width = uiHost.width().toInt()
        val height = uiHost.height().toInt()
        editText.setWidth(width)
        editText.setHeight(height)
        // Set before the setText below so the watcher checks the new host's text against this
        // host's limit, not the previous host's.
        maxLength = uiHost.maxLenth
        editText.setText(uiHost.text())
        editText.setInputType(uiHost.inputType)
        if (uiHost.isSingleLine) {
            editText.setSingleLine(true)
        } else {
            editText.setSingleLine(false)
            // or sets the multi-line flag whether or not inputType already has it.
            editText.setInputType(uiHost.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        }
        uiHost.editTextFont.setProperty(uiHost.vHost as ZHost, editText)
        editText.setTextColor(uiHost.editTextColor.value)

        var align = uiHost.textAlign
        // Alignments other than LEFT, RIGHT and CENTER leave the previous host's alignment and
        // gravity in place.
        when (align) {
            Paint.Align.LEFT -> {
                editText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START)
                editText.setGravity(Gravity.START)
            }
            Paint.Align.RIGHT -> {
                editText.setTextAlignment(TEXT_ALIGNMENT_VIEW_END)
                editText.setGravity(Gravity.END)
            }
            Paint.Align.CENTER -> {
                editText.setTextAlignment(TEXT_ALIGNMENT_CENTER)
                editText.setGravity(Gravity.CENTER)
            }
            else -> {
            }
        }

        this.visibility = VISIBLE
        // keeps the editor aligned with the host while it stays focused
        fun applyPadding() {
            // Ends the loop once another host takes focus; otherwise it re-applies the host's
            // absolute position as padding and schedules itself again through
            // waitAndRunWhileAlive.
            if (uiHost != currentFocus) {
                return
            }
            this@VVIDEditor.setPadding(uiHost.computeAbsX().toInt(), uiHost.computeAbsY().toInt(), 0, 0)
            uiHost.waitAndRunWhileAlive({ applyPadding() })
        }
        applyPadding()
        editText.setHorizontallyScrolling(false)
        editText.setMaxLines(Int.MAX_VALUE)
        // The host position is already a cursor offset: the cursor goes where it was tapped, no
        // further than the text's end. For "abc", 5 gives 3 and 1 gives 1.
        val position = minOf(selectPosition, editText.text.length)

        // Focus, selection and keyboard wait for a later pass so the text and layout set above
        // apply first; a negative selectPosition leaves the cursor where setText put it.
        editText.post {
            editText.requestFocus()
            if (position >= 0) {
                editText.setSelection(position)
            }
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        }
        this.mIsVisible = true

        // A positive fixHeight overrides the host height applied earlier.
        if (uiHost.fixHeight > 0) {
            editText.setHeight(uiHost.fixHeight.toInt())
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The elvis binds tighter than &&, so with no host the editor hides on any touch while
        // visible; returning false never consumes the event.
        if (isVisible && currentFocus?.cancelWhenTouchOutside ?: true) {
            hideEditor()
        }
        return false
    }
    //endregion

    //region Utils
    companion object {

        /**
         * Reads TextView's private cursor drawable resource and editor object by reflection, tints
         * the drawable with SRC_IN and stores it twice as the editor's cursor drawables. Any
         * exception, such as a field absent on the running platform, is swallowed and the cursor
         * keeps its look.
         */
        fun setCursorColor(view: EditText, color: Int) {
            try {
                var f: Field? = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                f!!.setAccessible(true)
                val drawableResId = f.getInt(view)

                f = TextView::class.java.getDeclaredField("mEditor")
                f!!.setAccessible(true)
                val editor: Any? = f.get(view)

                val drawable = ContextCompat.getDrawable(view.getContext(), drawableResId)
                drawable!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                val drawables = arrayOf(drawable, drawable)

                val cursorDrawable: Field = editor!!.javaClass.getDeclaredField("mCursorDrawable")
                cursorDrawable.setAccessible(true)
                cursorDrawable.set(editor, drawables)
            } catch (ignored: Exception) {
            }
        }
    }
    //endregion
}
