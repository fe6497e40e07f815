/*
 * Takes results from a PickerDialogs date picker for the profile editor and writes the computed
 * age, not the date, into dobField.
 */
package app.ui.dateinput

import android.widget.EditText

import com.domaininstance.view.editprofile.EditProfileNew

import app.core.common.dialog.PickerDialogs

import java.util.Calendar

class BirthDateListener(private val editProfile: EditProfileNew,
                        private val calendar: Calendar,
                        private val dobField: EditText) : PickerDialogs.PickerListener {
    override fun onDateSelected(year: Int, month: Int, day: Int, dateDesc: String) {
        editProfile.birthYear = year
        var age = calendar[Calendar.YEAR] - editProfile.birthYear
        // Month and day are packed as month*100+day so that a single integer comparison orders
        // them. For example, today at 5,10 gives 510 and a picked 6,1 gives 601. Since 510 is
        // less, the birthday is still ahead and a year difference of 30 becomes 29.
        val dayOfYear = calendar[Calendar.MONTH] * 100 + calendar[Calendar.DAY_OF_MONTH]
        // One is taken off while this year's birthday, its month and day, is still to come.
        if (dayOfYear < month * 100 + day) {
            age--
        }
        dobField.setText(age.toString())
    }

    /**
     * Copies the picker's current fields and flag onto the editor without touching the age field.
     */
    override fun onDateFieldsChanged(year: Int, month: Int, day: Int, flag: Boolean) {
        editProfile.pickedDay = day
        editProfile.pickedMonth = month
        editProfile.pickedYear = year
        editProfile.pickedFlag = flag
    }
}
