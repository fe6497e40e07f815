/*
 * Applies a date chosen in a PickerDialogs picker to the horoscope generation screen. The date is
 * stored on HoroscopeGenerationNew and shown in its date-of-birth field, and then the screen is
 * notified.
 */
package app.ui.dateinput

import android.widget.EditText

import com.defencematrimony.R
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.view.editprofile.HoroscopeGenerationNew

import app.core.common.dialog.PickerDialogs

class HoroscopeDateListener(private val horoscope: HoroscopeGenerationNew) : PickerDialogs.PickerListener {
    override fun onDateSelected(year: Int, month: Int, day: Int, dateDesc: String) {
        // The three fields are set first because the display string below reads them back from
        // horoscope. That string is built as year-formattedMonth-day and converted with mode 0.
        horoscope.birthYear = year
        horoscope.birthMonth = month
        horoscope.birthDay = day
        (horoscope.findViewById(R.id.reg_dob_editText) as EditText).setText(CommonUtilities.getInstance().convertDateTimeFormat(horoscope.birthYear.toString() + "-" + horoscope.formatMonth(horoscope.birthMonth) + "-" + horoscope.birthDay, 0))
        CommonServiceCodes.getInstance().trackNavigationDrawer(horoscope, 1, 203)
        CommonUtilities.getInstance().removeError(horoscope.binding().dobErrorView, horoscope.binding().dobInputView, horoscope)
        (horoscope.findViewById(R.id.reg_dob_editText) as EditText).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icn_right_arrow, 0)
        // Called last, after the text, the error state and the end-side arrow drawable have been
        // updated, so the screen's handler sees the new values.
        horoscope.onDobSelected()
    }

    /**
     * Only mirrors the picker's current fields and flag; nothing on screen changes.
     */
    override fun onDateFieldsChanged(year: Int, month: Int, day: Int, flag: Boolean) {
        horoscope.pickedDay = day
        horoscope.pickedMonth = month
        horoscope.pickedYear = year
        horoscope.pickedFlag = flag
    }
}
