/*
 * Checks that ViewClickNotifier hands observers the very View it was given. assertSame compares
 * identity, so an equal copy would fail.
 */
package app.click

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewClickNotifierTest {

    @Test
    fun clickReachesObserverWithTheView() {
        val view = View(RuntimeEnvironment.getApplication())
        var received: Any? = null
        val notifier = ViewClickNotifier()
        notifier.addObserver { _, arg -> received = arg }
        notifier.notifyViewClick(view)
        assertSame(view, received)
    }
}
