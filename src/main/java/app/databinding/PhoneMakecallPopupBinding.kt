/*
 * Connects the call popup to a PhoneCallViewModel. Assigning viewModel hands its titles and
 * content to show and routes the cancel and call-now buttons to its onClick.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import com.domaininstance.viewmodel.phonecall.PhoneCallViewModel

/** Binding of layout/phone_makecall_popup. */
class PhoneMakecallPopupBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val reportText: TextView = root.findViewById(R.id.reportText)
    val photo: ImageView = root.findViewById(R.id.photo)
    val primaryOption: TextView = root.findViewById(R.id.primaryOption)
    val secondaryOption: TextView = root.findViewById(R.id.secondaryOption)
    var viewModel: PhoneCallViewModel? = null
        set(value) {
            // A null view model throws here, before any view is touched. reportText and photo are
            // not filled by this setter.
            field = value!!
            show(value.primaryTitle, primaryOption)
            show(value.secondaryTitle, secondaryOption)
            show(value.content, root.findViewById(R.id.callContent))
            onClicks(value::onClick, R.id.tvBtnCancel, R.id.tvBtnCallNow)
        }
}
