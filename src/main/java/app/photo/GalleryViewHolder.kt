/*
 * Looks up the imgGallery ImageView once per inflated gallery_item view, for GalleryAdapter to
 * size and load.
 */
package app.photo

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.defencematrimony.R

class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image = view.findViewById(R.id.imgGallery) as ImageView
}
