package app.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.defencematrimony.R

/** Tells the member that a reminder went to the other member, or that one was sent within a day. */
class ReminderDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This throws if the fragment was shown without arguments.
        val args = requireArguments()
        // Any other msgval, or none, shows the wait message.
        val message = if (args.getString("msgval") == "sendreminder") R.string.reminder_sent else R.string.reminder_wait
        return AlertDialog.Builder(requireContext()).setMessage(getString(message, args.getString("membername")))
            .setPositiveButton(android.R.string.ok, null).create()
    }
}
