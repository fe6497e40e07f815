/*
 * Hides the loading dialog when a page finishes and takes over every navigation, returning true
 * each time so the WebView never loads a URL on its own. Special schemes are handed to other apps,
 * and all remaining URLs are loaded back into the same view with loadUrl.
 */
package app.webpay

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.defencematrimony.R
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.view.webview.WebViewActivity

class WebPageClient (private val activity: WebViewActivity, private val progressDialog: ProgressDialog): WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // The isShowing check lets this run on each page finish, including after the dialog was
        // already dismissed.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * Check for any special url handling like intent, mailto, tel etc..,
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // tel and mailto open the dialer or mail app; the web view does not load them. With no
        // such app, the error message is shown, as for an intent link.
        if (url.startsWith("tel:")) {
            try {
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                CommonUtilities.getInstance().displayToastMessage(activity.resources.getString(R.string.common_error_msg), activity.applicationContext)
            }
        } else if (url.startsWith("mailto:")) {
            try {
                activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                CommonUtilities.getInstance().displayToastMessage(activity.resources.getString(R.string.common_error_msg), activity.applicationContext)
            }
        } else if (url.startsWith("intent:")) {
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                // Adding CATEGORY_BROWSABLE and clearing the component and selector means the
                // parsed intent resolves only to activities that accept browsable links, not to a
                // component named in the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                activity.startActivity(intent)
            } catch (e: Exception) {
                CommonUtilities.getInstance().displayToastMessage(
                    activity.resources.getString(R.string.common_error_msg),
                    activity.applicationContext
                )
            }
        } else {
            view.loadUrl(url)
        }
        return true
    }
}
