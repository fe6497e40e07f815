package com.domaininstance.ui.activities

import com.domaininstance.view.webview.WebViewActivity

/** A wedding service's page: the page it is handed, shown as WebViewActivity shows its pages. */
class WeddingServices : WebViewActivity()
