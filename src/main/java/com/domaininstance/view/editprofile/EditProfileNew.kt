/*
 * Shows the profile editor. Tapping the date-of-birth field opens a PickerDialogs date picker that
 * starts at the picked year, month and day. Its BirthDateListener is given this activity, the
 * current date and the age field.
 */
package com.domaininstance.view.editprofile

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.core.common.dialog.PickerDialogs
import app.ui.dateinput.BirthDateListener
import com.defencematrimony.R
import java.util.Calendar

/** Editing the member's own profile: the birth date from a date picker, with the age it gives. */
class EditProfileNew : AppCompatActivity() {

    var birthYear = 0
    /**
     * The picked date starts at today; Calendar.MONTH counts from 0, so January is 0.
     */
    var pickedYear = Calendar.getInstance()[Calendar.YEAR]
    var pickedMonth = Calendar.getInstance()[Calendar.MONTH]
    var pickedDay = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
    var pickedFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_profile_new)
        findViewById<EditText>(R.id.editDob).setOnClickListener {
            // A new dialog and listener are created on each tap.
            PickerDialogs(this, pickedYear, pickedMonth, pickedDay, BirthDateListener(this, Calendar.getInstance(), findViewById(R.id.editAge))).show()
        }
    }
}
