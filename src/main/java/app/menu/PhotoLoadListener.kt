/*
 * Reports menu photos that fail to load to ExceptionTrack, with the request's model as text. It
 * leaves both failure and success to Glide's own handling of the target.
 */
package app.menu

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.domaininstance.utils.ExceptionTrack

/** Tracks a menu photo that fails to load; Glide still shows the error drawable. */
class PhotoLoadListener : RequestListener<Drawable> {

    override fun onLoadFailed(glideException: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        ExceptionTrack.getInstance().TrackImageFailure(glideException, "Menu", model.toString())
        // Returning false leaves the failure unhandled, so Glide goes on to set the error drawable
        // on the target.
        return false
    }

    /**
     * Returning false here too lets Glide put the loaded drawable on the target as usual.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean) = false
}
