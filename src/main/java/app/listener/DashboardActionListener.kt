package app.listener

/** Told of an action on a dashboard card: the code names the action, data is what the member typed. */
interface DashboardActionListener {
    /**
     * requestCode is a String here, unlike the Int codes of DashboardListener.
     */
    fun onDashboardAction(data: String, requestCode: String, param: Int)
}
