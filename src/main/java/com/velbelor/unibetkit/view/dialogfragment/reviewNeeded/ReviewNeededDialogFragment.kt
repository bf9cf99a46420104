/*
 * Shows a dialog listing the customer's stored profile details, with buttons to confirm them, edit
 * them in a web view, or close. A fragment-scoped ReviewNeededViewModel supplies the details and
 * error events through LiveData, and a ReviewDoneListener is fetched from the hosting activity.
 * The fetch starts in onViewCreated and fills the text views when data arrives. Close, confirm,
 * edit and error all go through the overridden dismiss(), and cancelling goes through onCancel, so
 * the listener hears postReviewDialog however the dialog ends.
 */
package com.velbelor.unibetkit.view.dialogfragment.reviewNeeded

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorveren.kindredkit_tracking.tealium.TealiumTracker
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.model.CustomerReviewNeededData
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.util.extensions.runOnBaseActivity
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.tracking.ReviewNeededAppearedPopupEventTracking
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.tracking.ReviewNeededCTAClickedPopupTrackingEvent
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.tracking.ReviewNeededClosedPopupTrackingEvent
import com.velbelor.unibetkit.view.nafbase.interfaces.TypedViewModelProvider
import kotlinx.android.synthetic.main.dialog_review_needed.*

class ReviewNeededDialogFragment : BaseDialogFragment(), View.OnClickListener {

    // Scoped to this fragment, so the same instance comes back after a configuration change; lazy
    // defers the lookup until onCreate first touches it.
    private val viewModel by lazy {
        ViewModelProviders.of(this)[ReviewNeededViewModel::class.java]
    }
    // Looked up from the activity on first use and then cached; the null-safe calls below just
    // skip notifying when it is null.
    private val reviewDoneListener: ReviewDoneListener? by lazy{
        (activity as TypedViewModelProvider).getViewModel(ReviewDoneListener::class.java)
    }

    companion object {

        @JvmStatic
        val TAG: String = ReviewNeededDialogFragment::class.java.simpleName

        @JvmStatic
        fun createInstance(): ReviewNeededDialogFragment {
            return ReviewNeededDialogFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the owner here, and LiveData only delivers to a started owner, which
        // comes after onViewCreated has inflated the views this writes to.
        viewModel.customerData.observe(this, Observer {
            showCustomerData(it)
        })
    }

    private fun showCustomerData(customerReviewNeededData: CustomerReviewNeededData?){
        // A null value leaves the labels showing whatever the layout already holds.
        if (customerReviewNeededData != null){
            text_review_needed_first_name_value.text = customerReviewNeededData.firstName
            text_review_needed_last_name_value.text = customerReviewNeededData.lastName
            text_review_needed_email_value.text = customerReviewNeededData.email
            text_review_needed_mobile_value.text = customerReviewNeededData.mobileNumber
            text_review_needed_address_value.text = customerReviewNeededData.address
            text_review_needed_postal_code_city_value.text = customerReviewNeededData.postCodeCity
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.dialog_review_needed,
        container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getCustomerDetailsFromProfile()
        // dismiss() notifies postReviewDialog first, so on error the listener gets
        // postReviewDialog and then onError, in that order.
        viewModel.onError.observe(viewLifecycleOwner, Observer {
            dismiss()
            reviewDoneListener?.onError()
        })
        registerClickListener()
        // Runs on every view creation, so a recreated view reports the popup as appeared again.
        TealiumTracker.trackEvent(ReviewNeededAppearedPopupEventTracking(viewModel.trackingUserData))
    }

    private fun registerClickListener(){
        image_review_needed_close.setOnClickListener(this)
        label_review_needed_confirm.setOnClickListener(this)
        label_review_needed_edit_your_details.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the synthetic view properties; any other view does
        // nothing.
        when (v) {
            image_review_needed_close -> {
                TealiumTracker.trackEvent(ReviewNeededClosedPopupTrackingEvent(viewModel.trackingUserData))
                dismiss()
            }
            label_review_needed_confirm -> {
                TealiumTracker.trackEvent(ReviewNeededCTAClickedPopupTrackingEvent(viewModel.trackingUserData, "Confirm"))
                confirmReviewNeededDetails()
            }
            label_review_needed_edit_your_details -> {
                TealiumTracker.trackEvent(ReviewNeededCTAClickedPopupTrackingEvent(viewModel.trackingUserData, "Edit"))
                navigateToWebView()
            }
        }
    }

    private fun confirmReviewNeededDetails() {
        viewModel.markReviewed()
        dismiss()
    }

    // dismiss() sits inside the runOnBaseActivity block, after the web view request.
    private fun navigateToWebView() = runOnBaseActivity {
        openWebView(VelbelorDeepLink.APPDETAILS, false)
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), so the listener is told once the fragment's own dismissal
        // has been started.
        reviewDoneListener?.postReviewDialog()
    }

    // Back cancels without dismiss(): the listener is told as well.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        reviewDoneListener?.postReviewDialog()
    }
}
