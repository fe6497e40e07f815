package app.menu

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ExceptionTrack

class ManagePhotoLoadListener(val photoList: PhotoListAdapter, val position: Int) : RequestListener<Drawable> {

    /*
    If target image is failed to load, LoadFailed method is executed and reports the failed load
    through ExceptionTrack.
     */
    override fun onLoadFailed(
        glideException: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {

        // Wrapped so a tracking failure, such as a position outside the images list, never escapes
        // into Glide's callback.
        try {
            ExceptionTrack.getInstance().TrackImageFailure(
                glideException, "ManagePhoto",
                CommonUtilities.getInstance()
                    .getimageUrl(photoList.images[position])
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false leaves the failure unhandled, so Glide still applies any error drawable
        // set on the request.
        return false
    }

    /*
    if target image is successfully loaded, onResourceReady will be executed.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // False lets Glide set the loaded drawable on the target as usual.
        return false
    }
}
