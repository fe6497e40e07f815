/*
 * Works out which member to show, requests that profile with request 307, and fills in the name,
 * id and photo when the reply's code is "200". The phone button gets its click handler at once;
 * its popup reads the stored reply, so it depends on that reply having arrived. An "actionFor" of
 * "edit" also shows an edit button that opens EditProfileNew.
 */
package com.domaininstance.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.network.ResponseCallback
import app.phone.dialog.PhoneViewPopupDialog
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.ViewProfileModel
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.domaininstance.view.editprofile.EditProfileNew
import retrofit2.Response

/**
 * Another member's profile (request 307), by "matriId" or the "selecteditem" of the dashboard's list
 * that opened it: the name, id and photo, and the member's phone number through PhoneViewPopupDialog.
 */
class ViewProfileActivity : AppCompatActivity(), ResponseCallback {

    /**
     * Set in onReceiveResult and read by showPhonePopup.
     */
    private lateinit var profile: ViewProfileModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_profile)
        // Defaults to 0 when the extra is absent.
        val position = intent.getIntExtra("selecteditem", 0)
        // "matriId" wins when present. Otherwise the position indexes communicationList when
        // "from" is "communication", and alllistdata for any other value; "selecteditem" 2 from
        // "communication" takes the third entry of communicationList.
        val matriId = intent.getStringExtra("matriId") ?: if (intent.getStringExtra("from") == "communication")
            Constants.communicationList[position].MATRIID else Constants.alllistdata[position].MATRIID
        val api = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))
        RetrofitConnect.getInstance().AddToEnqueue(api.getViewProfile(UrlGenerator.getRetrofitRequestUrlForPost(307),
            WebServiceUrlParameters.getInstance().getRetroFitParameters(arrayListOf(Constants.MATRIID, matriId), 307)), this, 307)
        findViewById<View>(R.id.vpViewNumber).setOnClickListener { showPhonePopup() }
        // The member's own profile, opened from the menu to edit it.
        if (intent.getStringExtra("actionFor") == "edit") findViewById<View>(R.id.vpEdit).apply {
            visibility = View.VISIBLE
            setOnClickListener { startActivity(Intent(this@ViewProfileActivity, EditProfileNew::class.java)) }
        }
    }

    private fun showPhonePopup() {
        val args = Bundle()
        args.putString("phonenoleft", profile.NUMBERSLEFT)
        args.putString("phonenoviewed", profile.NUMBERSVIEWED)
        args.putString("Name", profile.NAME)
        // getimageUrl builds the same address that the profile's own photo loads from.
        args.putString("photopath", CommonUtilities.getInstance().getimageUrl(profile.PHOTO))
        args.putString("oppositematriid", profile.MATRIID)
        // The value under "phoneno" is the fixed text "phoneno", not a number.
        args.putString("phoneno", "phoneno")
        // Passed on as given, so it is null when the screen was opened without "from".
        args.putString("from", intent.getStringExtra("from"))
        args.putString("PHONE_VERIFIED", profile.PHONE_VERIFIED)
        args.putString("PHONE_PROTECTED", profile.PHONE_PROTECTED)
        args.putString("PRIVACY_PHONE_STATUS", profile.PRIVACY_PHONE_STATUS)
        args.putString("PHONEGRANTREQSENT", profile.PHONEGRANTREQSENT)
        PhoneViewPopupDialog().apply { arguments = args }.show(supportFragmentManager, "phonepopup")
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        profile = RetrofitConnect.getInstance().dataConvertor(response, ViewProfileModel::class.java)
        // A code other than "200" shows ERRORDESC and returns before the fields and the button are
        // touched, though profile already holds this reply.
        if (profile.RESPONSECODE != "200") return CommonUtilities.getInstance().displayToastMessage(profile.ERRORDESC, this)
        findViewById<TextView>(R.id.vpName).text = profile.NAME
        findViewById<TextView>(R.id.vpMatriId).text = profile.MATRIID
        // no_image serves both as the placeholder while loading and as the image on failure.
        CommonUtilities.getInstance().loadGlideImage(this, CommonUtilities.getInstance().getimageUrl(profile.PHOTO), findViewById<ImageView>(R.id.vpPhoto),
            R.drawable.no_image, R.drawable.no_image, 1, true, true)
        // The button is enabled only on a "200" reply, after profile holds the data that the popup
        // reads.
        findViewById<View>(R.id.vpViewNumber).isEnabled = true
    }

    override fun onReceiveError(requestCode: Int, error: String?) {
        // Any failure of request 307 leaves profile unset and the fields empty.
        CommonUtilities.getInstance().displayToastMessage(getString(RetrofitConnect.errorMessage(error)), this)
    }
}
