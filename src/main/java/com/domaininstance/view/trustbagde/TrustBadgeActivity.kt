package com.domaininstance.view.trustbagde

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.photo.TrustBadgeSpan
import com.defencematrimony.R
import com.domaininstance.ui.activities.ManagePhotosActivity

/** The trust badge: what it is, with a link to the photo that it rests on. */
class TrustBadgeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = getString(R.string.trust_badge_link)
        val text = SpannableString(getString(R.string.trust_badge_text, link))
        // trust_badge_link must appear in trust_badge_text; otherwise start is -1 and setSpan
        // throws.
        val start = text.indexOf(link)
        text.setSpan(TrustBadgeSpan(this), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setContentView(TextView(this).apply {
            // Padding is in pixels, not dp.
            setPadding(48, 48, 48, 48)
            setText(text)
            movementMethod = LinkMovementMethod.getInstance()
        })
    }

    companion object {
        /** The link opens the member's photos, or goes back to them when the badge was opened from there. */
        @JvmStatic
        fun handleSpanClick(activity: TrustBadgeActivity) {
            // When opened from the photos, finishing alone goes back to them; otherwise the photos
            // open first.
            if (activity.intent.getStringExtra("from") != "selfPhoto") {
                activity.startActivity(Intent(activity, ManagePhotosActivity::class.java))
            }
            activity.finish()
        }
    }
}
