/*
 * A clickable text span that forwards each tap to TrustBadgeActivity.handleSpanClick with the
 * activity it was built with.
 */
package app.photo

import android.text.style.ClickableSpan
import android.view.View
import com.domaininstance.view.trustbagde.TrustBadgeActivity

internal class TrustBadgeSpan(private val activity: TrustBadgeActivity) : ClickableSpan() {

    override fun onClick(view: View) {
        TrustBadgeActivity.handleSpanClick(activity)
    }

}
