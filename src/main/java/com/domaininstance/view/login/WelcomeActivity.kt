/*
 * Shows three on-boarding images in a ViewPager and routes the three buttons through one
 * WelcomeClickHandler, which calls back this activity as its listener. Log in and Skip both open
 * LoginMainActivity, and Sign up opens the registration screen. This activity is not finished, so
 * Back from those screens returns here.
 */
package com.domaininstance.view.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.login.WelcomeClickHandler
import app.login.ui.OnBoardingPagerAdapter
import com.defencematrimony.R
import com.domaininstance.ui.fragments.Registration_FirstPage_Home_FragmentActivity

/** The start: the on-boarding pages, then Sign up, Skip or Log in. */
class WelcomeActivity : AppCompatActivity(), WelcomeClickHandler.WelcomeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome)
        findViewById<ViewPager>(R.id.onboarding_pager).adapter = OnBoardingPagerAdapter(this,
            intArrayOf(R.drawable.onboarding_1, R.drawable.onboarding_2, R.drawable.onboarding_3))
        val clickHandler = WelcomeClickHandler()
        // The listener is set before any button is wired, so the first tap already reaches this
        // activity.
        clickHandler.listener = this
        for (id in intArrayOf(R.id.tv_signUp, R.id.tv_skip, R.id.txt_logIn)) {
            // One handler serves all three views and is given the view that was tapped.
            findViewById<View>(id).setOnClickListener(clickHandler::handleClick)
        }
    }

    override fun onLogIn() = startActivity(Intent(this, LoginMainActivity::class.java))

    override fun onSkip() = onLogIn()

    override fun onSignUp() = startActivity(Intent(this, Registration_FirstPage_Home_FragmentActivity::class.java))
}
