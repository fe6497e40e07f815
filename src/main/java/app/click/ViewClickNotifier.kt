/*
 * Broadcasts each clicked View to every observer registered on this Observable.
 */
package app.click

import android.view.View
import java.util.Observable

class ViewClickNotifier: Observable() {
    fun notifyViewClick(view: View) {
        setChanged()
        notifyObservers(view)
    }
}
