/*
 * Shows a one-to-five star rating dialog that swaps emoji images as the score changes, then reuses
 * the same layout as a feedback form or a prompt to rate in the store. A FeedbackController built
 * in onCreateView is bound to the layout and observed, and it reports clicked views through
 * update, which routes each button by id. The chosen score lives in the companion field rating,
 * which all instances share and which cancel, close and not-now reset to zero unless the dialog
 * carries the tag "CallNever". That tag turns the dialog into a plain confirm box whose title and
 * text come from its arguments. Submitting a score and submitting feedback each enqueue a request
 * through RetrofitConnect with the controller as callback, and record it in the controller's
 * pendingCalls.
 */
package rateus

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AbsSeekBar
import android.widget.RatingBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.database.SharedPreferenceDataNew
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.FirebaseAnalyticsOperation
import com.domaininstance.utils.GAAnalyticsOperations
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import app.core.databinding.RateUsBinding
import app.core.callbacks.rating.ProgressListener
import app.feedback.FeedbackController
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * Listens to its own rating bar and observes its controller, so both score changes and button
 * clicks arrive as callbacks on this instance; rateListener is told the score once it is
 * submitted.
 */
class RateUsDialog(var rateListener: ProgressListener) : DialogFragment(), RatingBar.OnRatingBarChangeListener, Observer {
    /**
     * Assigned in onCreateView; every later method reads it, so they must only run after the view
     * exists.
     */
    lateinit var mBinding: RateUsBinding
    lateinit var rateusViewModel: FeedbackController
    var activityContext:Context?=null

    /**
     * Cancelling with back or an outside tap clears the shared score so the next dialog starts at
     * zero; in confirm mode the score was never collected here, so it is kept.
     */
    override fun onCancel(dialog: DialogInterface) {
        if(tag!="CallNever")
            rating = 0.0
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.rate_app_experience, container, false)
            // The controller gets this fragment and the host activity, and update later reaches
            // back through rateusViewModel.hostActivity to call feedbackSubmit and dismiss.
            rateusViewModel = FeedbackController(this, activity!!)
            mBinding.setViewModel(rateusViewModel)
            // Registered before the view is returned so that no click notification is missed.
            rateusViewModel.addObserver(this)
            if(dialog!!.window!=null)
                // requestFeature has to run before the window's content is set, which is why the
                // title is removed here rather than after the dialog shows.
                dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.attributes.windowAnimations = R.style.Scale_Dialog_Animation
            // Writes "0" under RATE_POPUP_SHOWED each time the view is created.
            SharedPreferenceData.getInstance().updateDataInSharedPreferences(activity, "RATE_POPUP_SHOWED", "0")
            activityContext=activity
            // Confirm mode reuses the feedback panel without the input and relabels both buttons;
            // its submit button then only dismisses (see update).
            if (tag == "CallNever") {
                // If the arguments or either key are absent, these values are null.
                val confirmContent = arguments?.get("confirmContent")?.toString()
                val confirmTitle = arguments?.get("confirmTitle")?.toString()
                mBinding.ratingLayout.setVisibility(View.GONE)
                mBinding.feedbackLayout.setVisibility(View.VISIBLE)
                mBinding.feedbackTitle.setText(confirmTitle)
                mBinding.feedbackContent.setText(confirmContent)
                mBinding.feedbackInput.setVisibility(View.GONE)
                mBinding.notNowButton.text = getString(R.string.cancel)
                mBinding.submitButton.text = getString(R.string.remove_ok)
            }
            else{
                mBinding.rateTitle.setText(String.format(getString(R.string.rate_us_label2),getString(R.string.app_name)))
                mBinding.rateEmoji.setImageResource(R.drawable.no_rate_emoji)
                mBinding.feedbackLayout.setVisibility(View.GONE)
                // The bar listener is attached only in rating mode, so in confirm mode nothing
                // here changes rating.
                mBinding.ratingBar.onRatingBarChangeListener = this
                GAAnalyticsOperations.getInstance().sendAnalyticsEvent(activityContext,getString(R.string.category_rateus),
                        getString(R.string.action_rateus_popup), getString(R.string.label_rateus_opened),1)
                //  Adjust the rating bar touch offset on android 7.0
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    try {
                        // The field is private to AbsSeekBar; if a platform build lacks it or
                        // blocks access, the exception is logged and the bar keeps its default
                        // offset.
                        val field = AbsSeekBar::class.java.getDeclaredField("mTouchProgressOffset")
                        field.isAccessible = true
                        field.set(mBinding.ratingBar, 0.6f)
                    } catch (nfe: NoSuchFieldException) {
                        ExceptionTrack.getInstance().TrackLog(nfe)
                    } catch (nfe: IllegalAccessException) {
                        ExceptionTrack.getInstance().TrackLog(nfe)
                    }
                }
            }
            // Sent in both modes, after the layout is set up.
            FirebaseAnalyticsOperation.getFireBaseInstance().sendScreenData(this.activity!!, resources.getString(R.string.action_rateus))
        } catch (e: Exception) {
        }
        return mBinding.root
    }

    /**
     * JvmField exposes rating to Java as a plain static field; it outlives any one dialog, so a
     * value left behind carries into the next one.
     */
    companion object{@JvmField var rating=0.0}

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }

    /**
     * Ignores fromUser, so programmatic changes also update the score. toInt truncates: 3.5 shows
     * the three-star emoji, while 0 or 0.5 falls through to the no-rating image.
     */
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        Companion.rating=ratingBar.rating.toDouble()
        when (Companion.rating.toInt()) {
            1 -> mBinding.rateEmoji.setImageResource(R.drawable.one_star_emoji)
            2 -> mBinding.rateEmoji.setImageResource(R.drawable.two_star_emoji)
            3 -> mBinding.rateEmoji.setImageResource(R.drawable.three_star_emoji)
            4 -> mBinding.rateEmoji.setImageResource(R.drawable.four_star_emoji)
            5 -> mBinding.rateEmoji.setImageResource(R.drawable.five_star_emoji)
            else -> {
                mBinding.rateEmoji.setImageResource(R.drawable.no_rate_emoji)
            }
        }
    }

    // Called when the view model notifies a clicked view
    override fun update(observable: Observable?, data: Any?) {
        // Only View payloads are handled; any other notification is ignored.
        if (data is View) {
            when (data.id) {
                R.id.rating_submit //Onclick of ratus function
                -> {
                    // Zero means no star was chosen or the score was reset, so the user is asked
                    // to pick one.
                    if (rating == 0.0) {
                        CommonUtilities.getInstance().displayToastMessage(getString(R.string.select_rate_star), context)
                    } else {
                        SharedPreferenceData.getInstance().updateDataInSharedPreferencesForQuickTour(rateusViewModel.context, "Rate_Us_Enable", "1")
                        //record this event in our server also.
                        val parameterList = ArrayList<String>()
                        // The member id and two "1" values, in this order, become the request
                        // parameters; the same code 2017 picks the URL, the parameters and the
                        // callback tag given to the controller.
                        parameterList.add(Constants.MATRIID)
                        parameterList.add("1")
                        parameterList.add("1")
                        val api = rateusViewModel.baseApi.getCommonAPI(UrlGenerator.getRetrofitRequestUrlForPost(2017), WebServiceUrlParameters.getInstance().getRetroFitParameters(parameterList, 2017))
                        rateusViewModel.pendingCalls.add(api)
                        RetrofitConnect.getInstance().AddToEnqueue(api, rateusViewModel, 2017)
                        // The listener learns the score before the layout switches panels.
                        rateListener.onRatingSubmitted(rating)
                        // Scores up to 3 open the typed feedback form with not-now hidden, and
                        // anything higher opens the store prompt. For example 3.0 leads to
                        // feedback, while 3.5 leads to the store prompt.
                        if(rating<=3){
                            mBinding.ratingLayout.setVisibility(View.GONE)
                            mBinding.feedbackLayout.setVisibility(View.VISIBLE)
                            mBinding.notNowButton.setVisibility(View.GONE)
                        }
                        else {
                            mBinding.ratingLayout.setVisibility(View.GONE)
                            mBinding.feedbackLayout.setVisibility(View.VISIBLE)
                            mBinding.feedbackTitle.setVisibility(View.VISIBLE)
                            mBinding.feedbackContent.setVisibility(View.VISIBLE)
                            // Refreshes the shared Constants value from preferences before
                            // building the plural name.
                            Constants.LOGIN_DOMAIN_NAME = SharedPreferenceData.getInstance().getDataInSharedPreferences(context, "domain_name")
                            // Strip "matrimony" from the domain name and make it plural
                            var loginDomain = Constants.LOGIN_DOMAIN_NAME.trim().replace("matrimony", "")
                            // Appends "s" unless the stripped name already ends with one, e.g.
                            // "tamilmatrimony" becomes "tamil" then "tamils".
                            if (!loginDomain.endsWith("s"))
                                loginDomain += "s"
                            // The title and the content both embed the plural name built above.
                            mBinding.feedbackTitle.text = String.format(getString(R.string.help_us), loginDomain)
                            mBinding.feedbackTitle.textSize = 16f
                            mBinding.feedbackContent.typeface = Typeface.DEFAULT
                            mBinding.feedbackContent.text = String.format(getString(R.string.five_start_rating),getString(R.string.app_name), loginDomain)
                            mBinding.feedbackInput.setVisibility(View.GONE)
                            mBinding.notNowButton.setVisibility(View.VISIBLE)
                            mBinding.submitButton.setVisibility(View.VISIBLE)
                            mBinding.submitButton.text = getString(R.string.rate_btn_txt)
                            // Restyles the submit button as a store button with a leading icon,
                            // and restyles not-now to match.
                            mBinding.submitButton.setBackground(ContextCompat.getDrawable(activity!!, R.drawable.rounded_rate_bg))
                            mBinding.notNowButton.setBackground(activity!!.getDrawable(R.drawable.rate_not_now_bg))
                            mBinding.notNowButton.setTextColor(ContextCompat.getColor(activity!!, R.color.color_btn_not_now))
                            mBinding.submitButton.setTextColor(ContextCompat.getColor(activity!!, R.color.btn_bg))
                            mBinding.feedbackNote.setVisibility(View.GONE)
                            mBinding.submitButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gplay, 0, 0, 0)
                        }
                    }
                }
                // What this button does depends on the mode and score: dismiss in confirm mode,
                // send feedback for low scores, go to the store for high ones, and only when a
                // network is available.
                R.id.submitButton ->
                    if(tag=="CallNever")
                        dismiss()
                    else if (CommonUtilities.getInstance().isNetAvailable(rateusViewModel.context)) {
                        // Uses the same threshold as rating_submit, so the action matches the
                        // panel that was shown.
                        if (rating <= 3) {
                            rateusViewModel.hostActivity.feedbackSubmit()
                        } else {
                            // The score is cleared before leaving. The dialog then closes through
                            // hostActivity, opens the store, shows a toast and stores
                            // RATE_FIVE_STAR as true.
                            rating = 0.0
                            rateusViewModel.hostActivity.dismiss()
                            CommonUtilities.getInstance().gotoPlaystore(rateusViewModel.context)
                            CommonUtilities.getInstance().displayToastMessage(rateusViewModel.context!!.resources.getString(R.string.rate_playstore_toast), rateusViewModel.context)
                            SharedPreferenceDataNew.sharedDataContextFile(rateusViewModel.context).savePref_file_value("RATE_FIVE_STAR",true)
                        }
                    } else
                        CommonUtilities.getInstance().displayToastMessage(rateusViewModel.context!!.resources.getString(R.string.network_msg), rateusViewModel.context)
                // In rating mode this resets the score and logs a later-click event. Both modes
                // then dismiss.
                R.id.notNowButton -> {
                    if(tag!="CallNever") {
                        rating = 0.0
                        GAAnalyticsOperations.getInstance().sendAnalyticsEvent(activity,getString(R.string.category_rateus),
                                getString(R.string.action_rateus_later), getString(R.string.action_click),1)}
                    dismiss()
                }
                // Clears the score outside confirm mode, then dismisses.
                R.id.rateus_close -> {
                    if(tag!="CallNever") rating=0.0
                    dismiss()
                }
            }
        }
    }

    // Validates the typed feedback and posts it to the server
    fun feedbackSubmit() {
        // Trimming every char up to ' ' drops leading and trailing spaces and control characters,
        // so input made only of blanks counts as empty.
        if (mBinding.feedbackInput.text!!.toString().trim { it <= ' ' }.isEmpty()) {
            CommonUtilities.getInstance().displayToastMessage(resources.getString(R.string.Please_enter_feedback), context)
        } else if (CommonUtilities.getInstance().isNetAvailable(context)) {
            // Nothing in this method hides the progress dialog; the request's result goes to
            // rateusViewModel as its callback.
            CommonUtilities.getInstance().showProgressDialog(activity, getString(R.string.Sending))
            // The untrimmed text is what gets sent.
            val feedbackMsg = mBinding.feedbackInput.text!!.toString()
            val parameterList = ArrayList<String>()
            parameterList.add(Constants.MATRIID)
            parameterList.add(feedbackMsg)
            // Goes through defaultApi with code 9, where the rating request used baseApi with
            // 2017; the code again selects the URL, the parameters and the callback tag.
            val api = rateusViewModel.defaultApi.getCommonAPI(UrlGenerator.getRetrofitRequestUrlForPost(9), WebServiceUrlParameters.getInstance().getRetroFitParameters(parameterList, 9))
            rateusViewModel.pendingCalls.add(api)
            RetrofitConnect.getInstance().AddToEnqueue(api, rateusViewModel, 9)
        } else
            CommonUtilities.getInstance().displayToastMessage(resources.getString(R.string.network_msg), context)
    }
}
