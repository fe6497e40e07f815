package com.domaininstance.view.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.ui.LoginFragment
import com.defencematrimony.R

/** Hosts the log-in screens in R.id.loginfragment. */
class LoginMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.loginfragment, LoginFragment()).commit()
        }
    }
}
