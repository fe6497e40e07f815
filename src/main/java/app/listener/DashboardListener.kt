package app.listener

/** The home screen, told by the dashboard's sections to show more of what they list. */
interface DashboardListener {
    fun navigateTo(code: Int, data: String)
    /**
     * ListItemQuickDataBinding passes the item's code as type and an empty title.
     */
    fun onViewMore(type: Int, title: String)
}
