/*
 * Maps a click on the sign-up, skip or login view to the matching WelcomeListener callback, and
 * ignores other view IDs. listener must be assigned before any click arrives.
 */
package app.login

import android.view.View
import com.defencematrimony.R

class WelcomeClickHandler {

    var listener: WelcomeListener? = null

    interface WelcomeListener {
        fun onLogIn()
        fun onSkip()
        fun onSignUp()
    }

    fun handleClick(view: View) {
        when (view.id) {
            R.id.tv_signUp -> {
                listener!!.onSignUp()
            }
            R.id.tv_skip -> {
                listener!!.onSkip()
            }
            R.id.txt_logIn -> {
                listener!!.onLogIn()
            }
        }
    }
}
