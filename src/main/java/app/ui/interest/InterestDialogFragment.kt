package app.ui.interest

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.defencematrimony.R

/** Tells the member that an interest has gone to the other member. */
class InterestDialogFragment : DialogFragment() {

    interface InterestDialogListener {
        fun returnData(index: Int, position: Int)
        fun slideUpAnimation(canSlideUp: Boolean, isSlideUp: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.interest_sent).setPositiveButton(android.R.string.ok, null).create()

    companion object {
        @JvmField
        var listener: InterestDialogListener? = null
    }
}
