package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The home screen after log-in: its content is not part of this app yet, so it shows its title. */
class HomeScreenActivity : AppCompatActivity()
