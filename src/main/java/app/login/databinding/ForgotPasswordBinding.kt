/*
 * Holds the forgot-password form and routes its submit and OTP-login buttons to the
 * AuthController's notifyViewClick. The text in txtForgotpwd is not read here; whoever needs it
 * reads it through this field.
 */
package app.login.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.login.AuthController
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import com.google.android.material.textfield.TextInputLayout

/** Binding of layout/forgotpassword. */
class ForgotPasswordBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val forgotTitle: TextView = root.findViewById(R.id.forgot_title)
    val forgotpwdLayout: TextInputLayout = root.findViewById(R.id.forgotpwd_layout)
    val txtForgotpwd: EditText = root.findViewById(R.id.txt_forgotpwd)

    fun setViewModel(viewModel: AuthController) {
        onClicks(viewModel::notifyViewClick, R.id.btn_forgotpwd_submit, R.id.loginviaotp)
    }
}
