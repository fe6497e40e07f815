package com.domaininstance.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The membership plans: its content is not part of this app yet, so it shows its title. */
class PaymentOffersActivityNew : AppCompatActivity()
