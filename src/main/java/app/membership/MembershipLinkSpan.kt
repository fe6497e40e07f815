package app.membership

import android.text.style.ClickableSpan
import android.view.View
import com.domaininstance.viewmodel.payment.MemberShipInfoModel

class MembershipLinkSpan(private val membershipInfo: MemberShipInfoModel): ClickableSpan() {
    override fun onClick(widget: View) {
        // Marks the model as changed so that observers receive the notification
        MemberShipInfoModel.markChanged(membershipInfo)
        membershipInfo.notifyObservers("ARONOFF")
    }
}
