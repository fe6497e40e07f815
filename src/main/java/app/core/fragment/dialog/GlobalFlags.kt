package app.core.fragment.dialog

/** Which of the phone-number popups is up, so that a second tap does not open another. */
object GlobalFlags {
    /**
     * These flags are process-wide and stay set until code clears them.
     */
    var popupFlag = false
    var isPhoneCallPopupShown = false
}
