package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** A payment gateway's page: its content is not part of this app yet, so it shows its title. */
class Gateway : AppCompatActivity()
