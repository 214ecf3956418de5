/*
 * Wires an input box inside a given view to a character filter and a text-change callback. The
 * create method only constructs the helper. The build method must run next: it looks up the
 * EditText by id, makes it single line, passes each change to callback as a string (empty when the
 * text is null), and installs the filter. If the id is missing, build returns early, so clear then
 * does nothing and getInputValue returns an empty string.
 */
package com.ixroto.mine.helper

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.miterel.aisee.mine.R
import java.util.regex.Pattern

class InputVerifyBoxHelper(
    private val contentView: View,
    var callback: InputBoxCallback? = null
){
    var editText: EditText? = null

    companion object{
        fun create(contentView: View): InputVerifyBoxHelper {
            return InputVerifyBoxHelper(
                contentView = contentView
            )
        }

    }

    fun build(){
        val editText = contentView.findViewById<EditText>(R.id.edit_input_verify)?:return
        this.editText = editText
        editText.maxLines = 1
        val textChangedCallback: (Editable?) -> Unit = { editable:Editable? ->
            callback?.onInputResult(editable?.toString()?:"")
        }
        editText.addTextChanged({ _, _, _, _ -> }, textChangedCallback)
        // only letters, digits and | @ . _ - are accepted
        val inputFilter = editText.newInputFilter(checkValidity =  {source, start, end ->
            val patternPwd =
                Pattern.compile("[0-9a-zA-Z|@._-]+")
            val matcherPwd =
                patternPwd.matcher(source.toString())
            if (!matcherPwd.matches()) {
                ""
            }else{
                // The lambda yields an empty string when the inserted text has any character
                // outside the set, and null when all of it fits. Because matches() tests the whole
                // source, one bad character rejects the entire inserted piece.
                null
            }
        } )
        editText.filters = arrayOf(inputFilter)
    }

    fun clear(){
        editText?.text?.clear()
    }

    fun getInputValue():String{
        if (editText == null) return ""
        return editText?.text.toString()
    }

    interface InputBoxCallback{
        fun onInputResult(result:String)
    }
}
