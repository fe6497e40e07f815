package app.ui.inbox

/** State shared between the inbox and the dashboard's cards. */
object InboxState {
    /** Set while a shortlist change made elsewhere still has to reach the cards. */
    var shortlistActionPending = false
}
