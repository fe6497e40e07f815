/*
 * Holds the login form's views and sends its buttons to an AuthController. Assigning viewLogin
 * registers one handler for the login, show-password, forgot-password, OTP and new-registration
 * ids.
 */
package app.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.login.AuthController
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import com.google.android.material.textfield.TextInputLayout

/** Binding of layout/login. */
class LoginBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val tvTag: TextView = root.findViewById(R.id.tv_tag)
    val usernameTextInput: TextInputLayout = root.findViewById(R.id.username_text_input)
    val etUser: EditText = root.findViewById(R.id.et_user)
    val passwordTextInput: TextInputLayout = root.findViewById(R.id.password_text_input)
    val etPassword: EditText = root.findViewById(R.id.et_password)
    val passwordViewHide: ImageView = root.findViewById(R.id.password_view_hide)
    val appUrlLayout: TextInputLayout = root.findViewById(R.id.app_url_layout)
    val appUrl: EditText = root.findViewById(R.id.app_url)
    val tvForgot: TextView = root.findViewById(R.id.tv_forgot)
    val tvRegister: TextView = root.findViewById(R.id.tv_register)

    /**
     * Each assignment registers the same ids again, even when the value is null. The lambda reads
     * viewLogin at click time, so clicks go to the latest controller and do nothing once it is
     * null.
     */
    var viewLogin: AuthController? = null
        set(value) {
            field = value
            onClicks({ viewLogin?.notifyViewClick(it) }, R.id.login_btn_from_login_layout, R.id.password_view_hide,
                R.id.tv_forgot, R.id.tv_otp, R.id.tv_new_registration)
        }
}
