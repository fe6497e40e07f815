/*
 * Shows the hotline card: setting profileInfo fills its text from the membership name and the
 * hotline number. callButton gets no click handler here.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import com.domaininstance.data.model.ProfileInfoModel

/** Binding of layout/list_item_hotline. */
class ListItemHotlineBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val hotlineText: TextView = root.findViewById(R.id.hotlineText)
    val callButton: View = root.findViewById(R.id.callButton)
    var profileInfo: ProfileInfoModel? = null
        set(value) {
            field = value
            // A null profileInfo or a missing field does not throw. The null is passed on as a
            // format argument in that place.
            hotlineText.text = root.context.getString(R.string.hotline_text, value?.COOKIEINFO?.MEMBERSHIPNAME, value?.HOTLINE)
        }
}
