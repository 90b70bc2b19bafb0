/*
 * Shows and hides one blocking, non-cancelable spinner dialog held in a companion field, so every
 * ProgressDialog instance shares the same dialog.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.dialog

import android.content.Context

internal class ProgressDialog {
    private companion object {
        private var dialog: android.app.ProgressDialog? = null

        fun startProgressDialog(context: Context, msg: String) {
            // Dismisses any dialog already open so that at most one is shown.
            stopProgressDialog()
            dialog = android.app.ProgressDialog(context)
            dialog?.run {
                setMessage(msg)
                isIndeterminate = true
                setCancelable(false)
                show()
            }
        }

        fun stopProgressDialog() {
            dialog?.let {
                // Dismissal is skipped when the context is gone or restricted or the dialog is not
                // showing; the reference is cleared either way.
                if (it.context != null && !it.context.isRestricted && it.isShowing) {
                    try {
                        it.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            dialog = null
        }
    }

    fun show(context: Context?, messageStringId: Int) {
        context?.apply {
            startProgressDialog(this, this.getString(messageStringId))
        }
    }

    fun hide() {
        stopProgressDialog()
    }
}
