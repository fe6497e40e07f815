package app.ui.listener

/** Told which tab the member picked; selectedPosition is what the caller passes on, "" for a tap. */
interface DiscoverSelectListener {
    /**
     * selectedPosition is a String, so an empty value can stand for a tap.
     */
    fun onTabSelected(index: Int, selectedPosition: String)
}
