/*
 * Shows the account-choice screen. It reads a LoginModel and an OTP flag from the fragment
 * arguments and attaches a vertical list backed by MultiLoginAdapter. It also turns on the up
 * button of the host activity. The host must be a LoginMainActivity with a support action bar.
 * Otherwise the exception is logged, the view is still returned, and no adapter is set.
 */
package app.login.ui

import android.content.ComponentCallbacks2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.defencematrimony.R
import com.domaininstance.data.model.LoginModel
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.view.login.LoginMainActivity

import app.databinding.MultiLoginBinding

class MultiLoginFragment : Fragment() {

    private lateinit var databinding: MultiLoginBinding
    private var multiLoginDetails: LoginModel? = null
    private var isLoginViaOtp: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        try {
            databinding = DataBindingUtil.inflate(inflater, R.layout.multi_login, container, false)

            arguments?.let {
                multiLoginDetails = it.getParcelable("multiuserlogindetails")
                // The flag is read only when the key is present, so it stays false when the key is
                // absent.
                if (it["loginviaotp"] != null)
                    isLoginViaOtp = it.getBoolean("loginviaotp")
            }
            databinding.multiLoginRecyclerView.setHasFixedSize(true)

            val layoutManager = LinearLayoutManager(context)
            databinding.multiLoginRecyclerView.layoutManager = layoutManager

            var loginMainActivity = activity as LoginMainActivity
            val actionBar = loginMainActivity.supportActionBar
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            // Without the parcel no adapter is attached and the list stays empty.
            multiLoginDetails?.let {
                val adapter = MultiLoginAdapter(it, activity!!, isLoginViaOtp)
                databinding.multiLoginRecyclerView.adapter = adapter
            }

        } catch (e: java.lang.Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
        return databinding.root
    }


    /**
     * On destruction it asks the host activity to trim memory at the UI-hidden level and requests
     * garbage collection.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(activity != null){
            activity!!.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        }
        System.gc()
    }


}
