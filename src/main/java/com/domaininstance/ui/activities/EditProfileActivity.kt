package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** A part of the member's profile to edit: its content is not part of this app yet, so it shows its title. */
class EditProfileActivity : AppCompatActivity()
