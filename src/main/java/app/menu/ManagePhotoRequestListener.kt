/*
 * Reports Glide load failures for one photo of a PhotoListAdapter, chosen by the position given at
 * construction; both callbacks return false, so Glide's own handling of the request is left
 * unchanged.
 */
package app.menu

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ExceptionTrack

/******************************************************************************************************************
 * Class         : ManagePhotoRequestListener
 * Purpose       : report failure occurring at the time of loading image.

 ******************************************************************************************************************/
class ManagePhotoRequestListener(val photoList: PhotoListAdapter, val position: Int) : RequestListener<Drawable> {
    override fun onLoadFailed(
        glideException: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {

        // The image URL is looked up at the stored position; if that position is out of range or
        // reporting fails, the exception is only printed.
        try {
            ExceptionTrack.getInstance().TrackImageFailure(
                glideException,
                "ManagePhoto",
                CommonUtilities.getInstance().getimageUrl(photoList.images[position])
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returning false lets Glide continue with its default failure handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {

        return false
    }
}
