/*
 * Turns an insertion-ordered map of labels into a row of selectable payment tabs, with one
 * highlighted position and an optional offer badge per tab. Labels come from the map values in
 * order, while offers are looked up in a second map keyed by tab number, which is position plus
 * one. A tap goes through onItemClick, which tells the listener and then rebinds every row so the
 * old and new tabs swap colours. selectTab lets the host force a selection and pass its own string
 * to the listener.
 */
package app.payment

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.defencematrimony.R
import com.domaininstance.helpers.CustomTextView
import com.domaininstance.utils.CommonUtilities

import app.databinding.PaymentTabListItemBinding
import app.ui.listener.DiscoverSelectListener

import java.util.Locale

/**
 * Only the values of tabIndex are used, in insertion order; its keys are never read, so the count
 * of entries alone sets the number of tabs.
 */
class PaymentTabAdapter(
    private val activity: Activity,
    private val tabIndex: LinkedHashMap<Int, String>,
    private val discoverSelectListener: DiscoverSelectListener,
    private val dailyOffer: LinkedHashMap<Int, String>
) : RecyclerView.Adapter<PaymentTabAdapter.PaymentTabViewHolder>() {

    /**
     * Created lazily from the first parent's context and reused for every later view holder.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * Starts at 0, so the first tab is drawn as selected before any click happens.
     */
    private var selectedPosition: Int = 0


    class PaymentTabViewHolder(view: PaymentTabListItemBinding) :
        RecyclerView.ViewHolder(view.root)

    /**
     * Tapping the already selected tab does nothing; otherwise the listener receives the index
     * with an empty string.
     */
    fun onItemClick(index: Int, view: View) {
        if (selectedPosition != index) {
            discoverSelectListener.onTabSelected(index, "")
            selectedPosition = index
            // A full rebind is needed because both the previously selected row and the new one
            // change colours and background.
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike onItemClick, this always notifies the listener and rebinds, even when index already
     * equals selectedPosition.
     */
    fun selectTab(index: Int, selectedpos: String) {
        discoverSelectListener.onTabSelected(index, selectedpos)
        selectedPosition = index
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tabIndex.size
    }

    override fun onBindViewHolder(holder: PaymentTabViewHolder, position: Int) {
        // The values are copied into an array on every bind; for example, position 2 shows the
        // third inserted label, upper-cased in the default locale.
        holder.itemView.findViewById<CustomTextView>(R.id.txtPlan).text =
            tabIndex.values.toTypedArray()[position].uppercase(Locale.getDefault())
        // Both branches set the text colours and the background, because recycled rows would
        // otherwise keep the previous tab's styling.
        if (selectedPosition == position) {
            holder.itemView.findViewById<CustomTextView>(R.id.txtPlan).setTextColor(Color.WHITE)
            holder.itemView.findViewById<LinearLayout>(R.id.layoutPlan).setBackgroundResource(R.drawable.payment_rounded_corner)
            holder.itemView.findViewById<CustomTextView>(R.id.txtOffer).setTextColor(Color.WHITE)
        } else {
            holder.itemView.findViewById<CustomTextView>(R.id.txtPlan).setTextColor(Color.BLACK)
            holder.itemView.findViewById<LinearLayout>(R.id.layoutPlan).setBackgroundResource(R.drawable.payment_unchecked_round_corner)
            holder.itemView.findViewById<CustomTextView>(R.id.txtOffer).setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.payment_offer_color
                )
            )
        }

        // Offer keys are 1-based tab numbers
        if (dailyOffer.containsKey(position + 1)) {
            // For position 0 this looks up key 1; the value is upper-cased before HTML parsing, so
            // tag names in it are upper-cased too.
            holder.itemView.findViewById<CustomTextView>(R.id.txtOffer).text =
                CommonUtilities.getInstance()
                    .setFromHtml(dailyOffer[position + 1].toString().uppercase(Locale.getDefault()))
            holder.itemView.findViewById<CustomTextView>(R.id.txtOffer).visibility = View.VISIBLE
        } else {
            // The text is cleared and the view hidden so that a recycled row does not keep showing
            // another tab's offer.
            holder.itemView.findViewById<CustomTextView>(R.id.txtOffer).text = ""
            holder.itemView.findViewById<CustomTextView>(R.id.txtOffer).visibility = View.GONE
        }

        // The listener captures the position it was bound with, which stays current because every
        // selection rebinds all rows.
        holder.itemView.setOnClickListener {
            onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTabViewHolder {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = DataBindingUtil.inflate<PaymentTabListItemBinding>(
            layoutInflater!!, R.layout.payment_tab_list_item,
            parent, false
        )
        return PaymentTabViewHolder(binding)
    }
}
