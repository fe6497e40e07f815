package com.domaininstance.ui.activities

import com.domaininstance.view.webview.WebViewActivity

/** The personalised services: the page it is handed, shown as WebViewActivity shows its pages. */
class ExploreActivity : WebViewActivity()
