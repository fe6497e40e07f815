/*
 * Forwards view events such as clicks to whoever observes this notifier.
 */
package app.ui.installpopup

import android.content.Context
import android.view.View
import app.update.popup.AppUpdateDialog
import java.util.Observable

class InstallPopUpNotifier(googleInstallPopUp: AppUpdateDialog, context: Context) : Observable() {

    fun publishView(view: View) {
        setChanged()
        notifyObservers(view)
    }
}
