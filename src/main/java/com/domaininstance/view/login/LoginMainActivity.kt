/*
 * Picks which log-in fragment to show from the starting intent, once, and adds it to the layout's
 * container.
 */
package com.domaininstance.view.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.ui.LoginFragment
import app.login.ui.MultiLoginFragment
import com.defencematrimony.R

/** Hosts the log-in screens in R.id.loginfragment; started with "multiuserlogindetails" (by LoginViaOTP), it lists those accounts. */
class LoginMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_main)
        // Only on first creation: after a recreate, the fragment manager restores the fragment
        // already added, and adding again would put a second one on top.
        if (savedInstanceState == null) {
            // The whole extras bundle, including "loginviaotp", becomes the multi-login fragment's
            // arguments.
            val fragment = if (intent.hasExtra("multiuserlogindetails")) MultiLoginFragment().apply { arguments = intent.extras } else LoginFragment()
            supportFragmentManager.beginTransaction().add(R.id.loginfragment, fragment).commit()
        }
    }
}
