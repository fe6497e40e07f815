/*
 * Binds a list of image path strings to clickable thumbnails, loading each with Glide after
 * trimming the path and resolving it through CommonUtilities.getimageUrl. The fullSize flag
 * chooses fixed dimension-resource sizing with wider side padding. Otherwise each image is an
 * itemSize-pixel square on a white background with even padding. Taps report the bound position to
 * the GalleryItemClickListener, and limited caps how many entries the list shows.
 */
package app.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.defencematrimony.R
import com.domaininstance.utils.CommonUtilities
import java.util.ArrayList

/**
 * itemSize is in pixels and is read only when fullSize is false; fullSize and limited are fixed
 * for the adapter's lifetime.
 */
class GalleryAdapter(private val context: Context, private val imgList: ArrayList<String>, private val itemclickListner: GalleryItemClickListener,
                     private val fullSize: Boolean, private val itemSize: Int, private val limited: Boolean) : RecyclerView.Adapter<GalleryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false)
        return GalleryViewHolder(view)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        // Positions come from getItemCount, so when limited they stay below 30 and always index
        // inside imgList.
        val imgUrl: String = imgList[position]

        // Sizes and padding are set on every bind because holders are recycled, so a reused view
        // must not keep values from an earlier position.
        if (fullSize) {
            holder.image.layoutParams.width = context.resources.getDimensionPixelSize(R.dimen._60sdp)
            holder.image.layoutParams.height = context.resources.getDimensionPixelSize(R.dimen._60sdp)
            val padding = context.resources.getDimensionPixelSize(R.dimen._1sdp)
            val padding2 = context.resources.getDimensionPixelSize(R.dimen._2sdp)
            holder.image.setPadding(padding2, padding, padding2, padding)
            // Paths are trimmed and passed through getimageUrl before loading; no_image is the
            // placeholder.
            Glide.with(context).load(CommonUtilities.getInstance()
                .getimageUrl(imgUrl.trim())).placeholder(R.drawable.no_image)
                .into(holder.image)
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(context, R.color.white))
            holder.image.layoutParams.width = itemSize
            holder.image.layoutParams.height = itemSize
            val padding = context.resources.getDimensionPixelSize(R.dimen._1sdp)
            holder.image.setPadding(padding, padding, padding, padding)
            Glide.with(context).load(
                CommonUtilities.getInstance().getimageUrl(imgUrl.trim()))
                .placeholder(R.drawable.no_image).into(
                    holder.image)
        }
        // The listener receives the position captured at bind time, an index into imgList.
        holder.itemView.setOnClickListener { itemclickListner.onItemClick(position) }
    }

    /**
     * With limited true, a list of 45 paths gives 30 and a list of 12 gives 12; with limited
     * false, 45 gives 45.
     */
    override fun getItemCount(): Int {
        // When limited, at most 30 images are shown.
        if (limited && imgList.size >= 30) {
            return 30
        } else if (limited && imgList.size < 30) {
            return imgList.size
        } else {
            return imgList.size
        }
    }
}
