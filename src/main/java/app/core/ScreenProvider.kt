package app.core

/** A screen that names itself, for analytics. */
interface ScreenProvider {
    /**
     * Implementations return the name under which analytics events record this screen.
     */
    fun getScreenName(): String
}
