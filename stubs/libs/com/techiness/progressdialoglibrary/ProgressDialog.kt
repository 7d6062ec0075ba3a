// Stand-in for the progress dialog library, which no registry here serves: a real dialog with a
// spinner, offering only the members the app calls.
package com.techiness.progressdialoglibrary

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class ProgressDialog(context: Context, theme: Int) {
    private val dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
