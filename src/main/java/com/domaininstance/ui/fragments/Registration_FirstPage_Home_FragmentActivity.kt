package com.domaininstance.ui.fragments

import androidx.appcompat.app.AppCompatActivity

/** The first registration page: its content is not part of this app yet, so it shows its title. */
class Registration_FirstPage_Home_FragmentActivity : AppCompatActivity()
