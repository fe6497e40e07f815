package com.domaininstance.view.payment

import androidx.appcompat.app.AppCompatActivity

/** The member's membership details: its content is not part of this app yet, so it shows its title. */
class MemberShipInfo : AppCompatActivity()
