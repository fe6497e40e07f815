package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The member's photos: its content is not part of this app yet, so it shows its title. */
class ManagePhotosActivity : AppCompatActivity()
