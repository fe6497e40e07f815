/*
 * Shows the user's photos as RecyclerView tiles and runs their deletion against the server. Each
 * entry in images is either a photo value or an add-photo tile, which is recognised by the
 * substring "android.resource". onBindViewHolder wires each tile: the add tile opens the host's
 * picker, a photo tap opens the gallery, a long press starts a drag, and the delete icon leads to
 * a confirmation dialog. A confirmed delete records selectedPosition, sends request type 26 with
 * this adapter as callback, and onReceiveResult then removes that index from images and its
 * companion lists. dragListener is cast to ManagePhotosActivity in several places, and
 * selectedPosition must stay unchanged from the tap until the response arrives.
 */
package app.menu

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.defencematrimony.R
import com.defencematrimony.databinding.PhotoItemLayoutBinding
import com.domaininstance.data.api.ApiServices
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.CommonParser
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.ui.activities.SelfProfileGallery
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.domaininstance.view.trustbagde.TrustBadgeActivity
import app.network.ResponseCallback
import retrofit2.Call
import retrofit2.Response

/**
 * The constructor lists are kept by reference, not copied, so the removeAt and add calls below
 * change the same ArrayList objects the caller passed in.
 */
class PhotoListAdapter(
    var activity: Activity,
    list: java.util.ArrayList<String>,
    undervalidationlist: java.util.ArrayList<String>,
    listOfImages_name: java.util.ArrayList<String>,
    dragListner: DragListener

) : RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder>(), ResponseCallback {

    /**
     * Ordered tile values; index 0 is labelled as the main photo when more than one entry exists,
     * and getItemCount counts the add tile too.
     */
    var images: java.util.ArrayList<String> = list
    /**
     * Shrinks in step with images on a successful delete, but only when it holds an element at
     * selectedPosition.
     */
    var imageNames: java.util.ArrayList<String> = listOfImages_name
    /**
     * Cast to ManagePhotosActivity for the picker, drag start, hint views and add layout; any
     * other implementation throws ClassCastException at those casts.
     */
    var dragListener: DragListener = dragListner
    /**
     * Set by onImageClick and read twice later: once for the 1-based index in the request and once
     * in onReceiveResult to pick the entry to remove.
     */
    var selectedPosition = 0
    /**
     * Membership is by exact string match on the values in images; it decides the under-validation
     * label and whether a long press can start a drag.
     */
    var underValidationImages: java.util.ArrayList<String> = undervalidationlist
    /**
     * Built once per adapter; every delete request in this class goes through this instance.
     */
    private val apiServices: ApiServices =
        RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(20051))
    /**
     * Each delete call is appended here just before it is enqueued.
     */
    val pendingCalls: java.util.ArrayList<Call<*>> = java.util.ArrayList()
    /**
     * Snapshot of images; clone makes a separate list, so removals from images do not touch it. It
     * is restored on type 24 failures and refreshed after each successful change.
     */
    private var originalImages: java.util.ArrayList<String> = images.clone() as java.util.ArrayList<String>
    /**
     * Created on the first onCreateViewHolder call and reused after that.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * selectedImageIds, imageStatuses and imageFlags start empty and are only shrunk here; each
     * loses its element at selectedPosition whenever imageNames does.
     */
    var selectedImageIds: java.util.ArrayList<String> = java.util.ArrayList()
    var imageStatuses: java.util.ArrayList<String> = java.util.ArrayList<String>()
    var imageFlags: java.util.ArrayList<String> = java.util.ArrayList<String>()

    /**
     * Holds the data-binding object for one tile, whose views onBindViewHolder reads directly.
     */
    class PhotoViewHolder(val binding: PhotoItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Has no members; the adapter only casts it to ManagePhotosActivity.
     */
    interface DragListener {

    }

    /**
     * Listeners capture the bind-time position, which stays correct because every list change
     * below is followed by notifyDataSetChanged. Any exception is printed, so one bad entry leaves
     * that tile partly bound without crashing the list.
     */
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val viewHolder = holder
        try {
            /*placeholder item: add a photo*/
            if (images[position].contains("android.resource")) {
                // Returning false leaves the touch unconsumed, so the add icon's click still
                // works.
                viewHolder.binding.photoImage.setOnTouchListener { view, event ->
                    return@setOnTouchListener false
                }
                // The add tile routes straight to the host activity's photo-picker options.
                viewHolder.binding.addPhotoIcon.setOnClickListener { onAddPhotoClick(it) }
            } else {
                // Center-crop, then 25px rounded corners. The placeholder, error drawable and
                // listener type all depend on whether USER_GENDER equals "1", ignoring case.
                Glide.with(activity)
                    .load(CommonUtilities.getInstance().getimageUrl(images[position]))
                    .apply(
                        RequestOptions().
                        transform(CenterCrop(),RoundedCorners(25))
                            .placeholder(if(Constants.USER_GENDER.equals("1",true)) R.drawable.add_photo_male else R.drawable.add_photo_female)
                            .error(if(Constants.USER_GENDER.equals("1",true)) R.drawable.add_photo_male else R.drawable.add_photo_female)
                    ).listener(if(Constants.USER_GENDER.equals("1",true)) ManagePhotoLoadListener(this, position) else ManagePhotoRequestListener(this, position))

                    .into(viewHolder.binding.photoImage)
                // Only photos that are not under validation can start a drag.
                if (!underValidationImages.contains(images[position])) {
                    viewHolder.binding.photoImage.setOnLongClickListener { onImageLongPress(viewHolder, it) }
                }else{
                    // Under-validation photos consume the long press, which also replaces a drag
                    // listener left on a recycled holder.
                    viewHolder.binding.photoImage.setOnLongClickListener(consumeLongClick)
                }

                /*open gallery screen of selected  Image*/
                viewHolder.binding.photoImage.setOnClickListener { openGallery(position, it) }
            }
            // For example, [photo, tile] labels the photo at index 0, while a list holding only
            // the add tile gets no label and no corner frame.
            if (position == 0 && images.size != 1) {
                viewHolder.binding.mainPhotoLabel.visibility = View.VISIBLE
                viewHolder.binding.photoFrame.setBackground(ContextCompat.getDrawable(activity,R.drawable.add_photo_corner))
            } else {
                viewHolder.binding.mainPhotoLabel.visibility = View.GONE
                viewHolder.binding.photoFrame.setBackground(null)
            }
            // The label follows the same exact-match membership test as the long-press choice.
            if (underValidationImages.contains(images[position])) {
                viewHolder.binding.underValidationLabel.visibility = View.VISIBLE
            } else {
                viewHolder.binding.underValidationLabel.visibility = View.GONE
            }


            /*if image is dummy image then show Plus button*/
            if (images[position].contains("android.resource")) {
                // The add tile shows only the plus icon; real photos show only the delete icon.
                viewHolder.binding.addPhotoIcon.visibility = View.VISIBLE
                viewHolder.binding.deleteIcon.visibility = View.GONE
            } else {
                viewHolder.binding.addPhotoIcon.visibility = View.GONE
                viewHolder.binding.deleteIcon.visibility = View.VISIBLE
            }
            // The delete handler is bound with this tile's position, which onImageClick stores as
            // selectedPosition.
            viewHolder.binding.deleteLayout.setOnClickListener { onImageClick(position, it) }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A single shared listener; returning true consumes the long press, so ItemTouchHelper never
     * sees it.
     */
    private val consumeLongClick = View.OnLongClickListener {
        true
    }

    private fun onAddPhotoClick(view: View) {
        (dragListener as ManagePhotosActivity).selectPhotoOptions()
    }

    /**
     * Hands the holder to the host's itemTouchHelper; returning true consumes the long press.
     */
    private fun onImageLongPress(holder: PhotoViewHolder, view: View): Boolean {
        (dragListener as ManagePhotosActivity).itemTouchHelper.startDrag(holder)
        return true
    }

    /**
     * Passes the full images list, the tapped index and the under-validation list to
     * SelfProfileGallery, and starts it for a result with request code 300.
     */
    private fun openGallery(position: Int, view: View) {
        val intent = Intent(activity, SelfProfileGallery::class.java)
        intent.putExtra("allSelfImages", images)
        intent.putExtra("selecteditem", position)
        intent.putExtra("underValidationImages", underValidationImages)
        intent.putExtra("flagFromManage", 99999)
        activity.startActivityForResult(intent, 300)
    }

    /**
     * Picks one of three paths. With exactly two entries and a PROFILEBADGESTATUS of "2" it shows
     * the trust-badge dialog. At position 0 with ISPRIME "1" it deletes with no prompt. Every
     * other case gets the yes/no confirmation.
     */
    private fun onImageClick(position: Int, view: View) {
        // Stored before any dialog opens, so the later request and the response handler both use
        // this index.
        selectedPosition = position
        // A null anywhere in the safe-call chain makes the comparison false, which sends control
        // to the else branch.
        if (images.size == 2 && HomeScreenActivity.profileInfo?.COOKIEINFO?.PROFILEBADGESTATUS?.equals("2", true) == true) {
            try {
                val dialog = Dialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.edit_trust_badge_popup)
                val txtContent = dialog.findViewById(R.id.txtTrustContent) as TextView
                // The dialog is sized, made non-cancelable and shown only when its window exists.
                if (dialog.window != null) {
                    dialog.window!!.setLayout(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT
                    )
                    dialog.window!!.decorView.setBackgroundResource(android.R.color.transparent)
                    dialog.setCancelable(false)
                    dialog.show()
                }
                val btnTrust = dialog.findViewById(R.id.btnTrust) as Button
                val btnTrustCancel = dialog.findViewById(R.id.btnTrustCancel) as Button
                txtContent.setText(activity.resources.getString(R.string.photo_trust_remove_tittle))
                btnTrust.setText(activity.resources.getString(R.string.photo_trust_keep))
                btnTrustCancel.setText(activity.resources.getString(R.string.photo_trust_remove))
                // Both buttons pass true: "keep" only dismisses the dialog, while "remove" runs
                // handleDeleteChoice.
                btnTrust.setOnClickListener { onTrustBadgeKeep(dialog, true, it) }
                btnTrustCancel.setOnClickListener { handleDeleteChoice(true, dialog, it) }
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // A missing ISPRIME value is treated as not "1", so such a user always gets the
            // confirmation dialog.
            val isPrime = SharedPreferenceData.getInstance()
                .getDataInSharedPreferences(activity, "ISPRIME")
                // For example, position 0 with ISPRIME "1" skips every dialog and sends the delete
                // request immediately.
                if (position == 0
                    && isPrime != null &&
                    isPrime.equals("1")
                ) {
                    deletePhoto()
                } else {
                    try {
                        val dialog = Dialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.communication_setting_enable_all)

                        // Adds a 5sdp top margin to the sub-header; reassigning layoutParams makes
                        // the view apply the new margins.
                        dialog.findViewById<TextView>(R.id.tv_sub_header)?.apply {
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                setMargins(
                                    0,
                                    activity.resources.getDimensionPixelSize(R.dimen._5sdp),
                                    0,
                                    0
                                )
                            }
                            layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
                        }

                        // Adds a 20sdp top margin and an 8sdp right margin to tv_cancel.
                        dialog.findViewById<TextView>(R.id.tv_cancel)?.apply {
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                setMargins(
                                    0,
                                    activity.resources.getDimensionPixelSize(R.dimen._20sdp),
                                    activity.resources.getDimensionPixelSize(R.dimen._8sdp),
                                    0
                                )
                            }
                            layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
                        }
                        if (dialog.window != null) {
                            dialog.window!!.setLayout(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.MATCH_PARENT
                            )
                            dialog.window!!.decorView.setBackgroundResource(android.R.color.transparent)
                            dialog.setCancelable(false)
                            dialog.show()
                        }

                        (dialog.findViewById(R.id.tv_header) as TextView).text = activity.resources.getString(
                            R.string.del_photo
                        )
                        (dialog.findViewById(R.id.tv_sub_header) as TextView).text = activity.resources.getString(
                            R.string.photo_del_des_popup
                        )
                        (dialog.findViewById(R.id.tv_cancel) as TextView).text = activity.resources.getString(R.string.yes)
                        (dialog.findViewById(R.id.tv_enable) as TextView).text = activity.resources.getString(R.string.no)
                        (dialog.findViewById(R.id.tv_enable) as TextView).setOnClickListener {
                            // tv_enable carries the "no" text, so it only closes the dialog.
                            dismissDialog(dialog, it)
                        }
                        (dialog.findViewById(R.id.tv_cancel) as TextView).setOnClickListener {
                            // tv_cancel carries the "yes" text; it sends the delete for
                            // selectedPosition and then closes the dialog.
                            confirmDeletePhoto(
                                this,
                                dialog,
                                it
                            )
                        }

                    } catch (e: java.lang.Exception) {
                        // Dialog setup failures go to ExceptionTrack rather than being printed.
                        ExceptionTrack.getInstance().TrackLog(e)
                    }


                }
        }
    }

    fun dismissDialog(dialogView: Dialog, view: View) {
        dialogView.dismiss()
    }
    /**
     * deletePhoto reads the selectedPosition that onImageClick stored before this dialog opened.
     */
    private fun confirmDeletePhoto(holder: PhotoListAdapter, dialogView: Dialog, view: View) {
        deletePhoto()
        dialogView.dismiss()
    }
    /**
     * Behaviour depends on the button text, which may come from the server's CTABUTTON fields.
     * Text equal to "Replace Photo", ignoring case, opens the picker; any other text, such as
     * "Ok", only dismisses.
     */
    private fun onReplacePhotoClick(dialogView: Dialog, view: View) {
        if ((dialogView.findViewById<View>(R.id.tv_enable) as TextView).text.toString().equals("Replace Photo", ignoreCase = true)) {
            (dragListener as ManagePhotosActivity).selectPhotoOptions()
        }
        dialogView.dismiss()
    }

    private fun onHidePhotoClick(dialogView: Dialog, view: View) {
        // Only the literal "Hide my photo", ignoring case, opens the web page, and only when
        // WEBVIEWURL is non-null and non-empty; the dialog closes in every case.
        if ((dialogView.findViewById<View>(R.id.tv_cancel) as TextView).text.toString().equals("Hide my photo", ignoreCase = true)) {
            if (Constants.WEBVIEWURL != "" && Constants.WEBVIEWURL != null)
                CommonServiceCodes.getInstance().callWebAppPage(activity, "privacy")
        }
        dialogView.dismiss()
    }

    /**
     * The request sends the photo's 1-based index, as the normal delete does, followed by the
     * fixed values "2" and "1".
     */
    private fun handleDeleteChoice(response: Boolean, dialog: Dialog, v: View) {
        // A false response only cancels the dialog and sends nothing.
        if (response) {
            // When offline, a toast is shown and the dialog stays open, because cancel runs only
            // after a request is enqueued.
            if (CommonUtilities.getInstance().isNetAvailable(activity)) {
                CommonUtilities.getInstance()
                    .showProgressDialog(activity, activity.resources.getString(R.string.deleting_photo))
                /*select the photo to be deleted*/
                val PRIMARYIMAGEIDS: ArrayList<String> = java.util.ArrayList()
                // For example, selectedPosition 2 gives the parameter list [MATRIID, "3", "2",
                // "1"].
                PRIMARYIMAGEIDS.add(Constants.MATRIID)
                PRIMARYIMAGEIDS.add((selectedPosition + 1).toString())

                PRIMARYIMAGEIDS.add("2")
                PRIMARYIMAGEIDS.add("1")
                val exeApi = apiServices.getCommonAPI(
                    UrlGenerator.getRetrofitRequestUrlForPost(26),
                    WebServiceUrlParameters.getInstance().getRetroFitParameters(PRIMARYIMAGEIDS, 26)
                )
                // The call is recorded, then enqueued with this adapter as callback, so the answer
                // arrives in onReceiveResult under type 26.
                pendingCalls.add(exeApi)
                RetrofitConnect.getInstance().AddToEnqueue(exeApi, this, 26)
                dialog.cancel()
            } else {
                CommonUtilities.getInstance()
                    .displayToastMessage(activity.resources.getString(R.string.network_msg), activity)
            }

        } else {
            dialog.cancel()
        }
    }

    /**
     * Always dismisses the dialog. Only a false response starts TrustBadgeActivity with
     * from=selfPhoto and applies transition 0.
     */
    private fun onTrustBadgeKeep(dialog: Dialog, response: Boolean, v: View) {
        dialog.dismiss()
        if (!response) {
            activity.startActivity(Intent(activity, TrustBadgeActivity::class.java).putExtra("from", "selfPhoto"))
            CommonUtilities.getInstance().setTransition(activity, 0)

        }
    }


    /**
     * Sends request type 26 with [MATRIID, selectedPosition + 1, "2"], which is one parameter
     * fewer than handleDeleteChoice. The list is changed only when the response reports success.
     */
    fun deletePhoto() {
        try {
            if (CommonUtilities.getInstance().isNetAvailable(activity)) {
                CommonUtilities.getInstance()
                    .showProgressDialog(activity, activity.resources.getString(R.string.deleting_photo))
                val deleteImageIds = ArrayList<String>()
                deleteImageIds.add(Constants.MATRIID)
                // For example, a tap on the first tile (selectedPosition 0) sends "1".
                deleteImageIds.add((selectedPosition + 1).toString())
                deleteImageIds.add("2")

                val exeApi: Call<CommonParser> = apiServices.getCommonAPI(
                    UrlGenerator.getRetrofitRequestUrlForPost(26),
                    WebServiceUrlParameters.getInstance().getRetroFitParameters(deleteImageIds, 26)
                )
                pendingCalls.add(exeApi)
                // Type 26 is the key onReceiveResult switches on to remove the entry.
                RetrofitConnect.getInstance().AddToEnqueue(exeApi, this, 26)
            } else {
                CommonUtilities.getInstance()
                    .displayToastMessage(activity.resources.getString(R.string.network_msg), activity)
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * The progress dialog is always closed. Only type 24 restores images from the snapshot; a
     * failed type 26 leaves the list untouched, since entries are removed only on success.
     */
    override fun onReceiveError(aUrlType: Int, error: String?) {
        CommonUtilities.getInstance().cancelProgressDialog(activity)
        when (aUrlType) {
            24 -> {
                // Restoring a clone keeps images and originalImages as separate lists, so the
                // snapshot survives later edits.
                images = originalImages.clone() as java.util.ArrayList<String>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }

    /**
     * The progress dialog is closed before parsing, so it also goes away if parsing throws.
     */
    override fun onReceiveResult(aUrlType: Int, result: Response<*>?) {
        CommonUtilities.getInstance().cancelProgressDialog(activity)
        try {
            CommonUtilities.getInstance().cancelProgressDialog(activity)
            when (aUrlType) {
                24 -> {
                    val photoResponseObj: CommonParser =
                        RetrofitConnect.getInstance().dataConvertor(result, CommonParser::class.java)
                    // For type 24, code 200 adopts the current list as the new snapshot; any other
                    // code reverts to the snapshot and shows ERRORDESC if it is non-empty.
                    if (photoResponseObj.RESPONSECODE.equals("200", true)
                    ) {
                        originalImages = images.clone() as java.util.ArrayList<String>
                        notifyDataSetChanged()
                        if (activity is ManagePhotosActivity)
                            (activity as ManagePhotosActivity).photoStatusText.text =
                                activity.getString(R.string.profiles_with_photos)
                    } else {
                        images = originalImages.clone() as java.util.ArrayList<String>
                        notifyDataSetChanged()
                        if (photoResponseObj.ERRORDESC.length > 0)
                            CommonUtilities.getInstance()
                                .displayToastMessage(photoResponseObj.ERRORDESC, activity)
                    }
                }

                26 -> {
                    val commonObj = RetrofitConnect.getInstance().dataConvertor(result, CommonParser::class.java)
                    if (commonObj.RESPONSECODE.equals("200", true)) {
                        // Removes the entry at the index stored when delete was tapped; a changed
                        // selectedPosition would remove a different tile.
                        images.removeAt(selectedPosition)
                        // The companion lists lose an element only when imageNames has one at this
                        // index; the same index is then removed from all four.
                        if(imageNames.size > selectedPosition){
                            imageNames.removeAt(selectedPosition)
                            imageStatuses.removeAt(selectedPosition)
                            imageFlags.removeAt(selectedPosition)
                            selectedImageIds.removeAt(selectedPosition)

                        }
                        // Reorder hints are hidden once a single entry remains, such as only the
                        // add tile, or when every named image is under validation.
                        if(images.size==1 || underValidationImages.size==imageNames.size) {
                            (dragListener as ManagePhotosActivity).apply {
                                reorderHintText.visibility = View.INVISIBLE
                                reorderHintIcon.visibility = View.INVISIBLE
                            }
                        }
                        // Re-snapshot after removal, so a later type 24 failure restores the
                        // post-delete list.
                        originalImages = images.clone() as java.util.ArrayList<String>
                        notifyDataSetChanged()
                        // The count leaves out the add tile when the list ends with one. For
                        // example, 4 entries including the tile store "3", and the 8 real photos
                        // left of a full gallery store "8".
                        val size = if (!images[images.size - 1].contains("android.resource")) {
                            images.size
                        } else {
                            images.size - 1

                        }
                        // The computed count is saved under the "PhotoCount" key.
                        SharedPreferenceData.getInstance().updateDataInSharedPreferences(activity,"PhotoCount",size.toString()+"")
                        CommonUtilities.getInstance().displayToastMessage("Image  deleted successfully",activity)

                        // If the last entry is a photo, the gallery was full before this delete.
                        // The add tile is appended from the package name and the add_photo
                        // drawable id, the snapshot is refreshed, and the add layout is shown
                        // again.
                        if (!images[images.size - 1].contains("android.resource")) {
                            images.add("android.resource://" + activity.packageName + "/" + R.drawable.add_photo)
                            originalImages = images.clone() as java.util.ArrayList<String>
                            (dragListener as ManagePhotosActivity).addPhotoLayout.visibility =
                                View.VISIBLE
                            notifyDataSetChanged()
                        }
                        // A count of zero means only the add tile is left, so the status text
                        // switches to the no-photos message.
                        if(size==0 && activity is ManagePhotosActivity)
                            (activity as ManagePhotosActivity).photoStatusText.text = activity.getString(R.string.profiles_without_photos)
                    } else if (commonObj.RESPONSECODE.equals("717", true)) {
                        // Code 717 opens showDeleteError with the server's text and buttons, and
                        // the list stays unchanged.
                        showDeleteError(commonObj)
                    }else {
                        // Any other code shows a toast and leaves the list as it was.
                        CommonUtilities.getInstance()
                            .displayToastMessage("Image not deleted successfully", activity)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are only printed; the progress dialog was already cancelled at the start.
            e.printStackTrace()
        }
    }

    /**
     * Builds the error dialog with the same margin tweaks as the confirmation dialog. The header
     * is fixed, while the sub-header and buttons come from the server response.
     */
    fun showDeleteError(photoOperationModel: CommonParser) {
        try {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_del_photo)
            dialog.findViewById<TextView>(R.id.tv_sub_header)?.apply {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    setMargins(
                        0,
                        activity.resources.getDimensionPixelSize(R.dimen._5sdp),
                        0,
                        0
                    )
                }
                layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
            }

            dialog.findViewById<TextView>(R.id.tv_cancel)?.apply {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    setMargins(
                        0,
                        activity.resources.getDimensionPixelSize(R.dimen._20sdp),
                        activity.resources.getDimensionPixelSize(R.dimen._8sdp),
                        0
                    )
                }
                layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
            }
            if (dialog.window != null) {
                dialog.window!!.setLayout(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT
                )
                dialog.window!!.decorView.setBackgroundResource(android.R.color.transparent)
                dialog.setCancelable(false)
                dialog.show()
            }

            (dialog.findViewById(R.id.tv_header) as TextView).text = activity.resources.getString(
                R.string.del_photo
            )
            (dialog.findViewById(R.id.tv_sub_header) as TextView).text = photoOperationModel.ERRORDESC
            // Three button layouts. With both CTA texts non-empty, tv_cancel shows CTABUTTON1 and
            // tv_enable shows CTABUTTON2. With only CTABUTTON1, tv_enable shows it and tv_cancel
            // shows "cancel". Otherwise tv_enable shows "Ok" and tv_cancel is hidden.
            if (photoOperationModel.CTABUTTON1 != null && photoOperationModel.CTABUTTON1.length>0 && photoOperationModel.CTABUTTON2 != null && photoOperationModel.CTABUTTON2.length>0) {
                (dialog.findViewById(R.id.tv_cancel) as TextView).text = photoOperationModel.CTABUTTON1

                (dialog.findViewById(R.id.tv_enable) as TextView).text = photoOperationModel.CTABUTTON2
            }
            else if (photoOperationModel.CTABUTTON1 != null && photoOperationModel.CTABUTTON1.length>0) {
                (dialog.findViewById(R.id.tv_enable) as TextView).text = photoOperationModel.CTABUTTON1
                (dialog.findViewById(R.id.tv_cancel) as TextView).text = activity.resources.getString(R.string.cancel)
            } else {
                (dialog.findViewById(R.id.tv_enable) as TextView).text = "Ok"
                (dialog.findViewById(R.id.tv_cancel) as TextView).visibility = View.GONE
            }
            (dialog.findViewById(R.id.tv_enable) as TextView).setOnClickListener {
                // tv_enable runs the text check in onReplacePhotoClick, so a CTABUTTON equal to
                // "Replace Photo" opens the picker.
                onReplacePhotoClick(
                    dialog,
                    it
                )
            }
            (dialog.findViewById(R.id.tv_cancel) as TextView).setOnClickListener {
                // tv_cancel runs the text check in onHidePhotoClick, which may open the privacy
                // web page.
                onHidePhotoClick(
                    dialog,
                    it
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The inflater comes from the first parent's context. attachToRoot is false because the
     * RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return PhotoViewHolder(
            DataBindingUtil.inflate(
                layoutInflater!!, R.layout.photo_item_layout, parent, false
            )
        )
    }
}
