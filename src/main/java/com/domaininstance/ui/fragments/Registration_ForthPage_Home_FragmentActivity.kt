package com.domaininstance.ui.fragments

import androidx.appcompat.app.AppCompatActivity

/** The fourth page of registration, which is not part of this app: nothing opens it, and it hosts no picker here. */
class Registration_ForthPage_Home_FragmentActivity : AppCompatActivity() {

    /** A pick of the picker drawer, 1 to 6, or 10 when it was closed; nothing waits for it here. */
    fun onRightMenuItemSelected(menu: Int) {}
}
