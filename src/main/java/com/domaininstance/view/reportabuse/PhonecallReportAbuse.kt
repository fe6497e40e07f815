package com.domaininstance.view.reportabuse

import androidx.appcompat.app.AppCompatActivity

/** A report of a member's phone number: its content is not part of this app yet, so it shows its title. */
class PhonecallReportAbuse : AppCompatActivity()
