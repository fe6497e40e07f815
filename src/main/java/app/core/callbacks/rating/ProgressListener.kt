package app.core.callbacks.rating

/** Told of the rating that the member submits in RateUsDialog. */
interface ProgressListener {
    /**
     * The rating arrives as given, with no rounding in this interface.
     */
    fun onRatingSubmitted(rating: Double)
}
