/*
 * Watches an EditText and, after each edit, passes its lowercased text to the RefineSearchAdapter
 * held by a HoroscopeRightMenuFragment, skipping input that is blank.
 */
package app.ui.textinput

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import app.adapter.search.RefineSearchAdapter

import java.util.Locale

/**
 * Passes the lowercased input to the refine search adapter
 * when it is not blank after trimming spaces at both ends.
 */

class TrimmedTextWatcher(private val editText: EditText, private val handler: HoroscopeRightMenuFragment) : TextWatcher {
    @SuppressLint("DefaultLocale")
    override fun afterTextChanged(editableString: Editable) {
        var str = editText.text.toString()
        str = str.toLowerCase(Locale.getDefault())
        // start moves forward past leading characters, then end moves back past trailing ones. Any
        // char with a code at or below the space counts, so tabs and newlines are skipped too. For
        // empty text end is -1, so the loop never runs.
        var start = 0
        var end = str.length - 1
        val whiteSpace = " ".toCharArray()[0]
        var charAtStart: Boolean
        var startFlag = false

        while (start <= end) {
            if (!startFlag) {
                charAtStart = str[start] <= whiteSpace
            } else {
                charAtStart = str[end] <= whiteSpace
            }

            if (!startFlag) {
                if (!charAtStart)
                    startFlag = true
                else start++
            } else {
                if (charAtStart)
                    end--
                else {
                    break
                }
            }
        }

        // charAtStart is reused as the non-blank result. For "  ab " the range is 2..3, which is
        // not empty.
        charAtStart = str.subSequence(start, end + 1).toString().isNotEmpty()
        if (charAtStart) {
            // The fragment's adapter must be set before typing, because the !! throws on null.
            // filter receives str untrimmed.
            val adapter: RefineSearchAdapter = handler.adapter!!
            adapter.filter(str)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // do nothing
    }
}
