package com.domaininstance.view.login

import androidx.appcompat.app.AppCompatActivity

/** Log-in by a one-time password: its content is not part of this app yet, so it shows its title. */
class LoginViaOTP : AppCompatActivity()
