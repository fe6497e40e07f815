/*
 * Connects the phone-number popup's views to a PhoneCallViewModel: four texts are handed to show,
 * and the limit flag switches between the refresh text and the view button. setViewModel must run
 * once the view exists. Calling it again adds a second callback to isLimitReached rather than
 * replacing the first.
 */
package app.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.Observable
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import com.domaininstance.viewmodel.phonecall.PhoneCallViewModel

/** Binding of layout/phone_view_popup. */
class PhoneViewPopupBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val imgProfile: ImageView = root.findViewById(R.id.imgProfile)

    fun setViewModel(viewModel: PhoneCallViewModel) {
        show(viewModel.numbersLeftText, root.findViewById(R.id.numbersLeftText))
        show(viewModel.numbersViewedText, root.findViewById(R.id.numbersViewedText))
        show(viewModel.contentText, root.findViewById(R.id.contentText))
        val refresh = root.findViewById<TextView>(R.id.refreshText)
        show(viewModel.refreshText, refresh)
        // The views change only when isLimitReached notifies, not at this call. Until the first
        // change, whatever visibility the layout set stays in place.
        viewModel.isLimitReached.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // When the limit is reached, the refresh text shows and view_btn hides; otherwise
                // it is the reverse.
                refresh.visibility = if (viewModel.isLimitReached.get()) View.VISIBLE else View.GONE
                root.findViewById<View>(R.id.view_btn).visibility = if (viewModel.isLimitReached.get()) View.GONE else View.VISIBLE
            }
        })
        // Both View_later and view_btn are passed to onClicks with the view model's onClick as
        // their one handler.
        onClicks(viewModel::onClick, R.id.View_later, R.id.view_btn)
    }
}
