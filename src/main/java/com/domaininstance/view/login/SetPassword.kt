package com.domaininstance.view.login

import androidx.appcompat.app.AppCompatActivity

/** Setting a new password after an OTP log-in: its content is not part of this app yet, so it shows its title. */
class SetPassword : AppCompatActivity()
