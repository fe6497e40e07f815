/*
 * Checks the onboarding screen. The pager has three pages, the first child is an image with a
 * drawable, and the current page can be set to the last one.
 */
package app.login.ui

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.defencematrimony.R
import com.domaininstance.ui.fragments.Registration_FirstPage_Home_FragmentActivity
import com.domaininstance.view.login.LoginMainActivity
import com.domaininstance.view.login.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test
    fun pagesShowAndTheButtonsOpenLogInOrSignUp() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.onboarding_pager)
        assertEquals(3, pager.adapter!!.count)
        assertNotNull((pager.getChildAt(0) as ImageView).drawable)
        pager.currentItem = 2
        assertEquals(2, pager.currentItem)

        // Each click's intent is taken off at once with nextStartedActivity, which removes it, so
        // the list follows the click order. Log in and skip both open LoginMainActivity, and sign
        // up opens the registration screen.
        val started = listOf(R.id.txt_logIn, R.id.tv_skip, R.id.tv_signUp).map {
            activity.findViewById<View>(it).performClick()
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(LoginMainActivity::class.java.name, LoginMainActivity::class.java.name,
            Registration_FirstPage_Home_FragmentActivity::class.java.name), started)
    }
}
