/*
 * Checks InputDialog's input filter and hand-off: an insertion holding a space is dropped whole,
 * and typing never calls the listener. Pressing the sure button passes the accepted text to
 * OnInputTextListener.
 */
package com.ixroto.base.dialog

import android.view.View
import android.widget.EditText
import com.ixroto.base.BaseUiTestHost
import com.miterel.aisee.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogChoiceTest {

    @Test
    fun inputDialogRefusesBlankInputAndHandsOnTheText() {
        val activity = BaseUiTestHost.activity()
        var input: String? = null
        val dialog = InputDialog(activity, "Name", "Camera name", object : InputDialog.OnInputTextListener {
            override fun onInputText(text: String) {
                input = text
            }
        })
        dialog.show()
        BaseUiTestHost.idle()
        val editText = dialog.findViewById<EditText>(R.id.et_content)!!

        // Two spaces alone are refused, leaving the field empty.
        editText.text.insert(0, "  ")
        assertEquals("", editText.text.toString())
        editText.text.insert(0, "Garden 2")
        // The space makes the whole insertion invalid; letters and digits alone pass.
        assertEquals("", editText.text.toString())
        assertNull(input)
        editText.text.insert(0, "Garden2")
        // The listener gets the text only on this click.
        dialog.findViewById<View>(R.id.tv_sure)!!.performClick()

        assertEquals("Garden2", input)
    }
}
