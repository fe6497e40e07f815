package com.domaininstance.view.editprofile

import androidx.appcompat.app.AppCompatActivity

/** The member's horoscope: its content is not part of this app yet, so it shows its title. */
class HoroscopeGenerationNew : AppCompatActivity()
