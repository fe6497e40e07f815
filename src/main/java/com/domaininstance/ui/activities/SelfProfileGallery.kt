package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The member's own photos, one at a time: its content is not part of this app yet, so it shows its title. */
class SelfProfileGallery : AppCompatActivity()
