/*
 * Lists one banner row per entry of communicationList, each reading as an unread message from that
 * profile's NAME. Tapping any row sends an analytics event and opens MailBox on the folder and
 * type given at construction. The caller fills communicationList and should call setScreenName
 * before rows are tapped, as the screen name goes into the event.
 */
package app.communication.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.DashboardListener
import com.defencematrimony.R
import com.domaininstance.data.model.CommunicationModel
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.MailBox
import com.domaininstance.utils.GAAnalyticsOperations

/** The members whose messages in the given mailbox folder are unread; a tap opens that folder. */
class CommunicationBannerAdapter(
    private val listener: DashboardListener, private val activity: HomeScreenActivity, private val folder: String,
    private val type: String, private val limit: Int, private val gaCategory: String
) : RecyclerView.Adapter<CommunicationBannerAdapter.BannerViewHolder>() {

    /**
     * Rows shown, in order. The list is assigned as given, so a caller that replaces or changes it
     * must notify the adapter itself.
     */
    var communicationList = ArrayList<CommunicationModel.PROFILEDETAIL>()
    /**
     * Screen name sent with each tap's analytics event. It stays empty until setScreenName is
     * called.
     */
    private var screenName = ""
    private var fragmentManager: FragmentManager? = null

    fun setScreenName(name: String) {
        screenName = name
    }

    fun setSupportFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
    }

    override fun getItemCount() = communicationList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.communication_banner_item, parent, false))

    /**
     * The row's position only chooses the name shown. Every row opens the same folder and type,
     * whichever one is tapped.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.text.text = activity.getString(R.string.unread_message_from, communicationList[position].NAME)
        holder.itemView.setOnClickListener {
            // The screen name is read when the tap happens, so a later setScreenName also applies
            // to rows that are already bound.
            GAAnalyticsOperations.getInstance().sendAnalyticsEvent(activity, gaCategory, screenName, type, 1)
            activity.startActivity(Intent(activity, MailBox::class.java).putExtra("folder", folder).putExtra("type", type))
        }
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.bannerText)
    }
}
