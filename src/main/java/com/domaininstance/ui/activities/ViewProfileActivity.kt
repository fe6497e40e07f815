package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** A profile, the member's own in edit mode: its content is not part of this app yet, so it shows its title. */
class ViewProfileActivity : AppCompatActivity()
