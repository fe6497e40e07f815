/*
 * Shows the benefits of one membership plan as a RecyclerView list, one row per benefit. The plan
 * holds two parallel '~'-separated strings: benefit texts and icon keys. The row count comes from
 * the text string. Each bound row takes the text and icon key at its position and shows the icon
 * above the text through getBenefitIcon. If the icon string has fewer segments, the extra rows get
 * the default tag icon.
 */
package app.payment

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PaymentBenefitsListItemBinding
import com.defencematrimony.R
import com.domaininstance.data.model.PaymentMembershipPlans
import com.domaininstance.helpers.CustomTextView

class PaymentBenefitsAdapter(val activity: Activity, val selectedMembershipPlan: PaymentMembershipPlans) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutInflater: LayoutInflater? = null


    /* Maps a benefit icon key (case-insensitive) to its drawable; unknown keys get the tag icon. */
    fun getBenefitIcon(benefitIconString:String):Drawable{
        var benefitIcon: Drawable?
        if(benefitIconString.equals("NUMBER", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.payment_phone)
        }
        else if(benefitIconString.equals("MESSAGE", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.payment_mail)
        }
        else if(benefitIconString.equals("HORO", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.payment_horoscope)
        }
        else if(benefitIconString.equals("TAG", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.payment_tag)
        }
        else if(benefitIconString.equals("EXPECTATION", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.expectation)
        }
        else if(benefitIconString.equals("HANDPICKS", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.handpicks)
        }
        else if(benefitIconString.equals("CONTACT", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.contact)
        }
        else if(benefitIconString.equals("MEETING", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.meeting)
        }
        else if(benefitIconString.equals("FUPBENEFIT", true)){
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.payment_platinum)
        }
        else{
            benefitIcon = ContextCompat.getDrawable(activity, R.drawable.payment_tag)
        }
        return benefitIcon!!
    }

    override fun getItemCount(): Int {
        // Splitting always yields at least one segment: "Calls~Mails" gives 2 rows, and an empty
        // string gives 1 row with empty text.
        return selectedMembershipPlan.getPACKAGEBENEFITS().split("~").size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val benefitHolder = holder as BenefitViewHolder

        try {
            val membershipPkgBenefits: List<String> = selectedMembershipPlan.getPACKAGEBENEFITS().split("~")
            // Both strings are split again on every bind, and the icon list need not match the
            // benefit list in length.
            val membershipPkgIconBenefits: List<String> = selectedMembershipPlan.getPACKAGEBENEFITSICON().split("~")

            if(membershipPkgBenefits.size > position){
                benefitHolder.itemView.findViewById<CustomTextView>(R.id.txtBenefit).text = membershipPkgBenefits[position]
            }
            if(membershipPkgIconBenefits.size > position){
                // Segments may carry spaces, so "NUMBER~ HORO" gives " HORO" at position 1; it is
                // trimmed to "HORO" and then matched ignoring case.
                val benefitIcon = getBenefitIcon(membershipPkgIconBenefits[position].trim())
                // The drawable goes in the top slot, so the icon sits above the benefit text.
                benefitHolder.itemView.findViewById<CustomTextView>(R.id.txtBenefit).setCompoundDrawablesWithIntrinsicBounds(null, benefitIcon  , null, null)
            }
            else{
                // An empty key matches no case in getBenefitIcon and falls through to its tag
                // icon.
                benefitHolder.itemView.findViewById<CustomTextView>(R.id.txtBenefit).setCompoundDrawablesWithIntrinsicBounds(null, getBenefitIcon("")  , null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The inflater is created from the first parent's context and reused for every later row.
        layoutInflater = layoutInflater ?: LayoutInflater.from(parent.context)
        val binding: PaymentBenefitsListItemBinding = DataBindingUtil.inflate(layoutInflater!!, R.layout.payment_benefits_list_item, parent, false)

        return BenefitViewHolder(binding)
    }

    /**
     * The holder keeps only the binding's root, so onBindViewHolder finds txtBenefit by id on each
     * bind.
     */
    class BenefitViewHolder(view: PaymentBenefitsListItemBinding) : RecyclerView.ViewHolder(view.root)

}
