/*
 * Builds the rows of one dashboard section from a single DashboardModel, whose viewType sets the
 * layout for every row and whose list holds the per-row models. RecyclerView first calls
 * onCreateViewHolder, which inflates the data-binding layout for that type into a matching holder.
 * It then calls onBindViewHolder, which casts each list entry to the model class tied to the type
 * and fills the binding. Discover and Quick rows get dashListener through data binding, and PCS
 * rows get listener. Explore and wedding rows load remote images with Glide and start activities
 * on click through openExploreItem and openWeddingService.
 */
package app.dashboard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DashAdapterLoadingBinding
import app.dashboard.databinding.ListItemDiscoverBinding
import app.dashboard.databinding.ListItemExploreServiceBinding
import app.dashboard.databinding.ListItemPcsBinding
import app.dashboard.databinding.ListItemQuickDataBinding
import app.dashboard.databinding.ListItemWeddingServiceBinding
import app.listener.DashboardActionListener
import app.listener.DashboardListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.defencematrimony.R
import com.domaininstance.data.model.DashboardModel
import com.domaininstance.data.model.DiscoverModel
import com.domaininstance.data.model.ExploreServiceModel
import com.domaininstance.data.model.PCSModel
import com.domaininstance.data.model.QuickModel
import com.domaininstance.data.model.WeddingServiceModel
import com.domaininstance.ui.activities.ExploreActivity
import com.domaininstance.ui.activities.WeddingServices
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.viewmodel.dashboard.DashboardViewmodel

/**
 * Adapter for one dashboard section. The model, context and both listeners are fixed at
 * construction and shared by every row it creates.
 */
class DashItemAdapter(
    private val dashModel: DashboardModel,
    private val context: Context,
    private var listener: DashboardActionListener,
    private val dashListener: DashboardListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on the first onCreateViewHolder call from the parent's context, then reused for
     * every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Exposes the backing model so callers can read the section this adapter was built from.
     */
    val items get() = dashModel

    /**
     * One row per entry in the model's list, so an empty list shows nothing and inflates no
     * holder.
     */
    override fun getItemCount(): Int = dashModel.list.size

    /**
     * Ignores position and returns the section's single type, so every row in this adapter uses
     * the same layout and holder class.
     */
    override fun getItemViewType(position: Int): Int = dashModel.viewType

    /**
     * Fills a holder from the list entry at position. The branch is picked from the holder's view
     * type, and the entry is cast to the model class that type expects. An entry of another class
     * throws ClassCastException. The is-checks skip binding when the holder class does not match
     * the type. LoadingViewHolder has no branch, so it is left unbound.
     */
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {

            // Discover rows take their data and click handling from the layout's variables, and
            // the icon is a local drawable resource id.
            DashboardViewmodel.TYPE_DISCOVER -> {
                if (holder is DiscoverViewHolder) {
                    holder.binding
                        .apply {
                            item = dashModel.list[position] as DiscoverModel
                            listener = dashListener
                        }
                    // Set directly rather than through the binding, so the icon is applied right
                    // away and not at the next binding pass.
                    holder.binding.icon
                        .setImageResource((dashModel.list[position] as DiscoverModel).icon)
                }
            }

            // Explore rows show an HTML-rendered title and a remote icon. A click opens either an
            // external viewer or the in-app page, depending on the entry's webview code.
            DashboardViewmodel.TYPE_EXPLORE -> {

                if (holder is ExploreViewHolder) {
                    holder.binding
                        .apply {

                            // Read once at bind time and captured by the click lambda below, so a
                            // click uses the value from the most recent bind of this holder.
                            val webView =
                                (dashModel.list[position] as ExploreServiceModel.Explore).webview

                            val title = (dashModel.list[position] as ExploreServiceModel.Explore).title
                            // HTML rendering collapses raw newlines. Turning each newline into a
                            // br tag keeps the title's line breaks, so "Pay\nBills" shows as two
                            // lines.
                            title
                                .replace("\n", "<br>")
                                .also {
                                    this.title.text = Html.fromHtml(it)
                                }

                            // Shows the app's round icon while loading and on failure. The row is
                            // made visible in both outcomes, so a broken icon URL does not hide
                            // the entry.
                            Glide.with(context)
                                .load((dashModel.list[position] as ExploreServiceModel.Explore).icon)
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // Visibility is set inside a try so that an exception from
                                        // the view does not propagate out of Glide's failure
                                        // callback.
                                        try {

                                            holder
                                                .binding
                                                .root
                                                .visibility = View.VISIBLE
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Returning false lets Glide go on to apply the error
                                        // drawable to the target.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        holder
                                            .binding
                                            .root
                                            .visibility = View.VISIBLE
                                        // False here also leaves Glide to put the loaded drawable
                                        // into the icon view itself.
                                        return false
                                    }
                                })
                                .placeholder(R.drawable.ic_app_round)
                                .error(R.drawable.ic_app_round)
                                .into(this.icon)


                            // The click handler passes the clicked view along, but openExploreItem
                            // chooses its destination only from webView and the entry at position.
                            this.root.setOnClickListener {

                                this@DashItemAdapter.openExploreItem(
                                    position,
                                    webView,
                                    this@DashItemAdapter,
                                    it
                                )
                            }
                        }
                }
            }

            // Quick rows bind their model and dashListener through data binding, then build the
            // label text and set the icon directly.
            DashboardViewmodel.TYPE_QUICK -> {
                if (holder is QuickViewHolder) {
                    holder.binding
                        .apply {
                            item = dashModel.list[position] as QuickModel
                            listener = dashListener
                        }
                    // The string resource named by quickTxt is used as a format pattern with one
                    // argument. A count of exactly "1" adds nothing, and any other value, "0"
                    // included, adds "s". So count "1" gives the singular and count "3" the
                    // plural.
                    holder.binding.text.text = String.format(
                        context.getString(
                            (dashModel.list[position] as QuickModel).quickTxt
                        ),
                        if ((dashModel.list[position] as QuickModel).count.equals("1")) "" else "s"
                    )
                    holder.binding.icon
                        .setImageResource((dashModel.list[position] as QuickModel).icon)
                }
            }

            // PCS rows take their listener from the adapter's listener field rather than
            // dashListener.
            DashboardViewmodel.TYPE_PCS -> {
                if (holder is PcsViewHolder) {
                    holder.binding
                        .apply {
                            item = dashModel.list[position] as PCSModel
                            // The qualified this is needed because the binding also has a listener
                            // variable, and inside apply a bare name would refer to that one.
                            listener = this@DashItemAdapter.listener
                        }
                    holder.binding.icon
                        .setImageResource((dashModel.list[position] as PCSModel).icon)
                    // The desc resource is formatted with a pronoun picked from the global
                    // USER_GENDER. A value of "1", compared ignoring case, gives "her", and
                    // anything else, including an empty string, gives "him".
                    holder.binding.text.text = String.format(
                        context.getString(
                            (dashModel.list[position] as PCSModel).desc
                        ), if (Constants.USER_GENDER.equals("1", true))
                            "her" else "him"
                    )

                    // Only when the section holds exactly one PCS entry is the container stretched
                    // to the full width, with a _5sdp margin on the left and right. With more
                    // entries, the layout's own params stay in place.
                    if (dashModel.list.size == 1) {
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Top and bottom margins are zero, so only the horizontal spacing changes.
                        layoutParams.setMargins(
                            context.resources.getDimensionPixelSize(R.dimen._5sdp), 0,
                            context.resources.getDimensionPixelSize(R.dimen._5sdp), 0
                        )
                        holder.binding.container.layoutParams = layoutParams
                    }
                }
            }

            // Wedding rows show a single banner image. The row's visibility follows the image load
            // result, and a click opens the services screen.
            DashboardViewmodel.TYPE_WEDDING -> {

                if (holder is WeddingViewHolder) {
                    holder.binding
                        .apply {

                            // Only this cast is reused for the load. The failure callback below
                            // reads the URL from the list again by position.
                            val services = (dashModel.list[position] as WeddingServiceModel.Services)

                            // No placeholder or error drawable is set. Instead, the listener hides
                            // the whole row when the banner fails and shows it when the banner
                            // arrives.
                            Glide.with(context)
                                .load(services.image672X240)
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        try {

                                            // Hiding the root removes a row with a broken banner
                                            // from view rather than leaving an empty frame.
                                            holder
                                                .binding
                                                .root
                                                .visibility = View.GONE


                                            // Reports the failure with the exception, the fixed
                                            // label "Assisted" and the banner URL that failed.
                                            // This happens inside the same try, so an error while
                                            // reporting is only printed.
                                            ExceptionTrack.getInstance()
                                                .TrackImageFailure(
                                                    e,
                                                    "Assisted",
                                                    (dashModel.list[position] as WeddingServiceModel.Services)
                                                        .image672X240
                                                )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Returning false lets Glide finish its normal failure
                                        // handling on the target.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        holder
                                            .binding
                                            .root
                                            .visibility = View.VISIBLE
                                        return false
                                    }
                                })
                                .into(this.image)

                            // The click opens the service for the position captured at bind time.
                            this.root.setOnClickListener {
                                openWeddingService(this@DashItemAdapter, position, it)
                            }
                        }
                }
            }
        }
    }

    /**
     * Inflates the layout that matches viewType through DataBindingUtil without attaching it to
     * the parent, because RecyclerView attaches the row itself. Any type not listed falls through
     * to the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The isInitialized check keeps the inflater from being created again for every new
        // holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        var viewHolder: RecyclerView.ViewHolder

        // Each known type maps one-to-one to a binding class and holder class, and
        // onBindViewHolder relies on that pairing for its is-checks.
        when (viewType) {
            DashboardViewmodel.TYPE_DISCOVER -> {
                val listItemDiscoverBinding: ListItemDiscoverBinding =
                    DataBindingUtil
                        .inflate(
                            layoutInflater,
                            R.layout.list_item_discover,
                            parent,
                            false
                        )

                viewHolder =
                    DiscoverViewHolder(listItemDiscoverBinding)
            }

            DashboardViewmodel.TYPE_QUICK -> {
                val binding: ListItemQuickDataBinding =
                    DataBindingUtil
                        .inflate(
                            layoutInflater,
                            R.layout.list_item_quick_data,
                            parent,
                            false
                        )

                viewHolder =
                    QuickViewHolder(binding)
            }

            DashboardViewmodel.TYPE_PCS -> {

                val binding: ListItemPcsBinding =
                    DataBindingUtil
                        .inflate(
                            layoutInflater,
                            R.layout.list_item_pcs,
                            parent,
                            false
                        )

                viewHolder =
                    PcsViewHolder(binding)
            }

            DashboardViewmodel.TYPE_WEDDING -> {

                val binding: ListItemWeddingServiceBinding =
                    DataBindingUtil
                        .inflate(
                            layoutInflater,
                            R.layout.list_item_wedding_service,
                            parent,
                            false
                        )

                viewHolder =
                    WeddingViewHolder(binding)
            }

            DashboardViewmodel.TYPE_EXPLORE -> {

                val binding: ListItemExploreServiceBinding =
                    DataBindingUtil
                        .inflate(
                            layoutInflater,
                            R.layout.list_item_explore_service,
                            parent,
                            false
                        )

                viewHolder =
                    ExploreViewHolder(binding)
            }

            else -> {
                // Unknown types get a loading placeholder row, which onBindViewHolder never fills.
                val loadingBinding: DashAdapterLoadingBinding =
                    DataBindingUtil
                        .inflate(
                            layoutInflater,
                            R.layout.dash_adapter_loading,
                            parent,
                            false
                        )

                viewHolder =
                    LoadingViewHolder(loadingBinding)
            }
        }

        // viewHolder is assigned in every branch of the when, including else, so it is always
        // initialized here.
        return viewHolder;
    }

    /**
     * Opens an explore entry. A webView of "0" sends the entry's URL to whatever app handles
     * ACTION_VIEW. Any other value, null included, opens ExploreActivity with the entry's title,
     * the fixed page tag "EXPLORE", the URL and a location flag. The view parameter is not read.
     */
    private fun openExploreItem(
        position: Int,
        webView: String?,
        adapter: DashItemAdapter,
        view: View
    ) {

        // Only the exact string "0" takes the external path, so "00" or null go to
        // ExploreActivity.
        if (webView == "0") {
            adapter.context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        (adapter.dashModel.list[position] as ExploreServiceModel.Explore).url
                    )
                )
            )
        } else {

            // The location flag is true only for "3". For example, "3" gives true, and "1" or null
            // give false.
            val locationReq = webView == "3"
            // The extras are keyed "title", "forPage", "LocationReq" and "pageURL", and the
            // receiving activity reads them under these names.
            adapter.context.startActivity(
                Intent(
                    adapter.context,
                    ExploreActivity::class.java
                ).putExtra(
                    "title",
                    (adapter.dashModel.list[position] as ExploreServiceModel.Explore).title
                ).putExtra(
                    "forPage",
                    "EXPLORE"
                ).putExtra(
                    "LocationReq",
                    locationReq
                ).putExtra(
                    "pageURL",
                    (adapter.dashModel.list[position] as ExploreServiceModel.Explore).url
                )
            )

        }
    }

    /**
     * Opens WeddingServices for the entry at position, passing its URL and name. The view argument
     * is unused.
     */
    private fun openWeddingService(
        adapter: DashItemAdapter,
        position: Int,
        view: View
    ) {
        // The intent is built from the adapter's context, the same one Glide uses for loading.
        val intent = Intent(adapter.context, WeddingServices::class.java)
        intent.putExtra(
            "landingUrls",
            (adapter.dashModel.list[position] as WeddingServiceModel.Services).url
        )
        intent.putExtra(
            "title",
            (adapter.dashModel.list[position] as WeddingServiceModel.Services).name
        )
        adapter.context.startActivity(intent)
    }


    /**
     * Keeps the typed binding so onBindViewHolder can reach its views and variables without
     * looking them up again.
     */
    class DiscoverViewHolder(val binding: ListItemDiscoverBinding) :
        RecyclerView.ViewHolder(binding.root)

    class QuickViewHolder(val binding: ListItemQuickDataBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PcsViewHolder(val binding: ListItemPcsBinding) : RecyclerView.ViewHolder(binding.root)

    class WeddingViewHolder(val binding: ListItemWeddingServiceBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ExploreViewHolder(val binding: ListItemExploreServiceBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The binding is not kept as a property, since loading rows are never bound after inflation.
     */
    class LoadingViewHolder(binding: DashAdapterLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)

}
