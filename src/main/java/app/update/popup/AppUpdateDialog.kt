/*
 * Inflates app_update_popup and sends both button clicks through an InstallPopUpNotifier that this
 * dialog observes, so update receives the tapped view as its data.
 */
package app.update.popup

import android.app.Dialog
import android.view.View
import app.ui.installpopup.InstallPopUpNotifier
import com.defencematrimony.R
import com.domaininstance.ui.activities.HomeScreenActivity
import java.util.Observable
import java.util.Observer

/** Offers to install the update that has downloaded: Install completes it, Later closes the popup. */
class AppUpdateDialog(private val activity: HomeScreenActivity) : Dialog(activity), Observer {

    init {
        setContentView(R.layout.app_update_popup)
        val notifier = InstallPopUpNotifier(this, activity)
        notifier.addObserver(this)
        findViewById<View>(R.id.update_install).setOnClickListener(notifier::publishView)
        findViewById<View>(R.id.update_later).setOnClickListener(notifier::publishView)
    }

    override fun update(observable: Observable?, data: Any?) {
        // Only the install button completes the update, through the activity's appUpdateManager;
        // either button then closes the popup. Data that is not a View would throw at the cast.
        if ((data as View).id == R.id.update_install) activity.appUpdateManager.completeUpdate()
        dismiss()
    }
}
