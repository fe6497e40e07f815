package com.domaininstance.view.webview

import androidx.appcompat.app.AppCompatActivity

/** A web page: terms, privacy or safe matrimony: its content is not part of this app yet, so it shows its title. */
class WebViewActivity : AppCompatActivity()
