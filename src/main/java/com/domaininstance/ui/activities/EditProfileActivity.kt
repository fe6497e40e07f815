package com.domaininstance.ui.activities

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.profile.edit.EditProfileSaveLoader
import com.defencematrimony.R
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ErrorHandler

/**
 * One part of the member's profile written as text, under its "title" and "logo": "requestFor" 2059
 * is about the family, 2062 about the partner. Save sends it, and the screen closes once it is kept.
 */
class EditProfileActivity : AppCompatActivity() {

    private val saveLoader = EditProfileSaveLoader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_profile_field)
        findViewById<TextView>(R.id.editTitle).apply {
            text = intent.getStringExtra("title")
            // A missing "logo" extra gives 0, which sets no drawable.
            setCompoundDrawablesRelativeWithIntrinsicBounds(intent.getIntExtra("logo", 0), 0, 0, 0)
        }
        // Registered before Save can be tapped, so no reply arrives unobserved.
        saveLoader.addObserver { _, arg -> onSaved(arg) }
        findViewById<TextView>(R.id.editSave).setOnClickListener {
            // Any requestFor other than 2062, a missing one included, saves as "pifamily".
            saveLoader.saveProfileField(if (intent.getIntExtra("requestFor", 0) == 2062) "ppfamily" else "pifamily",
                findViewById<EditText>(R.id.editField).text.toString())
        }
    }

    private fun onSaved(arg: Any?) {
        // On failure, error must hold a string resource id, or the cast throws. Otherwise the
        // reply has already filled epSaveModel.
        if (arg is ErrorHandler) return CommonUtilities.getInstance().displayToastMessage(getString(arg.error as Int), this)
        // Only "200" counts as kept; any other code shows ERRORDESC and leaves the screen open.
        if (saveLoader.epSaveModel.RESPONSECODE != "200") return CommonUtilities.getInstance().displayToastMessage(saveLoader.epSaveModel.ERRORDESC, this)
        // RESULT_OK tells the opener the text was saved.
        setResult(RESULT_OK)
        finish()
    }
}
