package app.photo

/** Told which picture of a GalleryAdapter the member tapped. */
interface GalleryItemClickListener {
    /**
     * position is the tapped picture's index in the adapter's list.
     */
    fun onItemClick(position: Int)
}
