package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The mailbox of interests, messages and photo requests: its content is not part of this app yet, so it shows its title. */
class MailBox : AppCompatActivity()
