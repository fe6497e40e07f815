/*
 * Holds the rate-the-app layout's views, from the rating part to the feedback part, for the code
 * that drives that dialog, and routes its buttons to a FeedbackController. Each field is looked up
 * once from root when the binding is built, so the layout must contain every one of these ids.
 */
package app.core.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.feedback.FeedbackController
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/rate_app_experience. */
class RateUsBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val ratingLayout: View = root.findViewById(R.id.ratingLayout)
    val feedbackLayout: View = root.findViewById(R.id.feedbackLayout)
    val feedbackNote: View = root.findViewById(R.id.feedbackNote)
    val feedbackTitle: TextView = root.findViewById(R.id.feedbackTitle)
    val feedbackContent: TextView = root.findViewById(R.id.feedbackContent)
    val feedbackInput: EditText = root.findViewById(R.id.feedbackInput)
    val notNowButton: Button = root.findViewById(R.id.notNowButton)
    val submitButton: Button = root.findViewById(R.id.submitButton)
    val rateTitle: TextView = root.findViewById(R.id.rateTitle)
    val rateEmoji: ImageView = root.findViewById(R.id.rateEmoji)
    val ratingBar: RatingBar = root.findViewById(R.id.ratingBar)

    /**
     * Four ids (rating_submit, submitButton, notNowButton and rateus_close) go to onClicks with
     * notifyViewClick as their one handler. That handler therefore receives the taps of every
     * button in both parts of the dialog.
     */
    fun setViewModel(viewModel: FeedbackController) {
        onClicks(viewModel::notifyViewClick, R.id.rating_submit, R.id.submitButton, R.id.notNowButton, R.id.rateus_close)
    }
}
