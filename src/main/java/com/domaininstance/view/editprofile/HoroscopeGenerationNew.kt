package com.domaininstance.view.editprofile

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import app.core.common.dialog.PickerDialogs
import app.ui.dateinput.HoroscopeDateListener
import app.ui.textinput.HoroscopeRightMenuFragment
import com.defencematrimony.R
import com.defencematrimony.databinding.HoroscopeGenerationBinding
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import org.json.JSONObject
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The member's horoscope details: the date of birth from a date picker, and the place of birth,
 * chart style, language and time correction from the picker drawer on the right. The chart style,
 * language and time-correction lists ship with the app in assets/horoscope_lists.json.
 */
class HoroscopeGenerationNew : AppCompatActivity() {

    private lateinit var binding: HoroscopeGenerationBinding
    var birthYear = 0
    var birthMonth = 0
    var birthDay = 0
    var pickedYear = Calendar.getInstance()[Calendar.YEAR]
    var pickedMonth = Calendar.getInstance()[Calendar.MONTH]
    /**
     * The picker opens on these; the month counts from 0, as Calendar counts, and until they are
     * set they give today.
     */
    var pickedDay = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
    var pickedFlag = false
    /** The fields of the drawer's lists, by menu type 1 to 6. */
    private val pickerFields = intArrayOf(R.id.horoCountry, R.id.horoState, R.id.horoCity, R.id.horoChartStyle, R.id.horoLanguage, R.id.horoTimeCorrection)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.horoscope_generation)
        // getJSONObject throws when a key is missing, so the asset must hold CHARTSTYLE, LANGUAGE
        // and TIMECORRECTION.
        val lists = JSONObject(assets.open("horoscope_lists.json").bufferedReader().use { it.readText() })
        // These live in the companion object, so they outlive this screen and each new onCreate
        // replaces them.
        chartStyleJson = lists.getJSONObject("CHARTSTYLE")
        languageJson = lists.getJSONObject("LANGUAGE")
        timeCorrectionJson = lists.getJSONObject("TIMECORRECTION")
        binding.dobInputView.setOnClickListener { PickerDialogs(this, pickedYear, pickedMonth, pickedDay, HoroscopeDateListener(this)).show() }
        // The field at index i opens menu type i + 1; for example, horoState at index 1 opens menu
        // 2.
        pickerFields.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { openRightMenu(index + 1) } }
    }

    fun binding() = binding

    /** A month counted from 0, as the two digits of a date. */
    fun formatMonth(month: Int) = "%02d".format(month + 1)

    /** A date of birth still to come is refused: the field shows its error. */
    fun onDobSelected() {
        // GregorianCalendar also counts months from 0. The date it builds is at midnight, so today
        // passes and only a later day is refused.
        if (GregorianCalendar(birthYear, birthMonth, birthDay).after(Calendar.getInstance()))
            CommonUtilities.getInstance().setError(binding.dobErrorView, binding.dobInputView, getString(R.string.horo_dob_error), this)
    }

    private fun openRightMenu(menuType: Int) {
        val menu = HoroscopeRightMenuFragment()
        menu.arguments = Bundle().apply {
            // The menu type goes under the key held by R.string.flag, so it has to be read back
            // with the same resource.
            putInt(getString(R.string.flag), menuType)
            putString("callFrom", "HoroscopeGeneration")
        }
        // replace, not add, so the drawer holds one list fragment at a time.
        supportFragmentManager.beginTransaction().replace(R.id.horoscopeRightMenu, menu).commit()
        // false opens the drawer without animation.
        binding.horoscopeDrawer.openDrawer(GravityCompat.END, false)
    }

    /** 1 to 6: the list's pick shows in its field; 10: the drawer was closed; 0: the list failed and its retry stays. */
    fun onRightMenuSelection(code: Int) {
        // A failed list keeps the drawer open so its retry stays in reach.
        if (code == 0) return
        // The state and city lists depend on the country, and the city list on the state.
        if (code == 1) { Constants.regState = ""; Constants.regStateKey = ""; findViewById<EditText>(R.id.horoState).setText("") }
        // Codes 1 and 2 both clear the city: a new country clears state and city, a new state
        // clears only the city.
        if (code in 1..2) { Constants.regCity = ""; Constants.regCityKey = ""; findViewById<EditText>(R.id.horoCity).setText("") }
        // Index code - 1 must line up in pickerFields and in this list; for example, code 4 writes
        // horoChartStyleValue into horoChartStyle.
        if (code in 1..6) findViewById<EditText>(pickerFields[code - 1]).setText(listOf(Constants.regCountry, Constants.regState, Constants.regCity,
            Constants.horoChartStyleValue, Constants.regLanguage, Constants.regTimecorrection)[code - 1])
        // Every code except 0, 10 included, closes the drawer.
        binding.horoscopeDrawer.closeDrawer(GravityCompat.END, false)
    }

    companion object {
        /**
         * These are null until this screen is first created.
         */
        var chartStyleJson: JSONObject? = null
        var languageJson: JSONObject? = null
        var timeCorrectionJson: JSONObject? = null
    }
}
