package com.domaininstance.view.branchlocator

import androidx.appcompat.app.AppCompatActivity

/** The branches near the member: its content is not part of this app yet, so it shows its title. */
class OurBranches : AppCompatActivity()
