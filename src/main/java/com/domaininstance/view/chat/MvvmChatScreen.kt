package com.domaininstance.view.chat

import androidx.appcompat.app.AppCompatActivity

/** A chat with another member: its content is not part of this app yet, so it shows its title. */
class MvvmChatScreen : AppCompatActivity()
