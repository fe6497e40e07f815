package app.core.common.dialog

import android.app.DatePickerDialog
import android.content.Context

/**
 * A date picker dialog that opens at the given date. A pick goes to the listener, first as the
 * picker's fields, so that it can reopen there, then as the date with its text "d/M/yyyy". Months
 * count from 0, as the platform's picker gives them.
 */
class PickerDialogs(context: Context, year: Int, month: Int, day: Int, listener: PickerListener) :
    DatePickerDialog(context, { _, pickedYear, pickedMonth, pickedDay ->
        listener.onDateFieldsChanged(pickedYear, pickedMonth, pickedDay, true)
        /**
         * Only the text adds one to the month, and nothing is zero-padded. pickedDay 5 with
         * pickedMonth 2 gives "5/3/" followed by the year.
         */
        listener.onDateSelected(pickedYear, pickedMonth, pickedDay, "$pickedDay/${pickedMonth + 1}/$pickedYear")
    }, year, month, day) {

    interface PickerListener {
        fun onDateSelected(year: Int, month: Int, day: Int, dateDesc: String)
        /**
         * This dialog always passes true as flag.
         */
        fun onDateFieldsChanged(year: Int, month: Int, day: Int, flag: Boolean)
    }
}
