package com.domaininstance.view.trustbagde

import androidx.appcompat.app.AppCompatActivity

/** The trust badge: its content is not part of this app yet, so it shows its title. */
class TrustBadgeActivity : AppCompatActivity()
