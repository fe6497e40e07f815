/*
 * Requests the plan list with request 310 and builds a tab strip from the reply. Choosing a tab
 * fills in the benefits and price through onTabSelected and records the index that Pay uses; the
 * reply itself also chooses a tab to open on. Pay hands the chosen plan and the bank details,
 * serialised again to JSON, to Payment_Cards_new.
 */
package com.domaininstance.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ResponseCallback
import app.payment.PaymentBenefitsAdapter
import app.payment.PaymentTabAdapter
import app.ui.listener.DiscoverSelectListener
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.PaymentPlansModel
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.domaininstance.view.payment.Payment_Cards_new
import com.google.gson.Gson
import retrofit2.Response

/** The membership plans (request 310) as tabs, the chosen plan's benefits and price, and Pay. */
class PaymentOffersActivityNew : AppCompatActivity(), DiscoverSelectListener, ResponseCallback {

    /**
     * Set when request 310's reply arrives; onTabSelected and pay read it, so they work only after
     * that.
     */
    private lateinit var plans: PaymentPlansModel
    /**
     * An index into plans.PLANS; until a tab is chosen it points at the first plan.
     */
    private var selected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_offers)
        findViewById<RecyclerView>(R.id.planTabs).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.planBenefits).layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.planPay).setOnClickListener { pay() }
        val api = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))
        RetrofitConnect.getInstance().AddToEnqueue(api.getPaymentPlans(UrlGenerator.getRetrofitRequestUrlForPost(310),
            WebServiceUrlParameters.getInstance().getRetroFitParameters(arrayListOf(Constants.MATRIID), 310)), this, 310)
    }

    override fun onTabSelected(index: Int, selectedPosition: String) {
        // Stored so that pay uses the plan whose benefits and price were last shown.
        selected = index
        val plan = plans.PLANS[index]
        findViewById<RecyclerView>(R.id.planBenefits).adapter = PaymentBenefitsAdapter(this, plan)
        findViewById<TextView>(R.id.planPrice).text = getString(R.string.plan_price, plan.getPRICE())
    }

    private fun pay() {
        val plan = plans.PLANS[selected]
        // PaymentDetails is held as an untyped parsed value, so Gson writes it back to JSON text
        // for the next screen.
        startActivity(Intent(this, Payment_Cards_new::class.java).putExtra("productid", plan.getPRODUCTID())
            .putExtra("plan", plan.getPACKAGENAME()).putExtra("price", plan.getPRICE()).putExtra("PaymentDetails", Gson().toJson(plans.PaymentDetails)))
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        plans = RetrofitConnect.getInstance().dataConvertor(response, PaymentPlansModel::class.java)
        val names = LinkedHashMap<Int, String>()
        val offers = LinkedHashMap<Int, String>()
        plans.PLANS.forEachIndexed { i, plan ->
            names[i] = plan.getPACKAGENAME()
            // Offers are keyed from 1 while names are keyed from 0: a daily offer on the plan at
            // index 0 is stored under key 1.
            if (plan.getDAILYOFFER().isNotEmpty()) offers[i + 1] = plan.getDAILYOFFER()
        }
        val tabs = PaymentTabAdapter(this, names, this, offers)
        findViewById<RecyclerView>(R.id.planTabs).adapter = tabs
        // indexOfFirst gives -1 when no plan matches "paymentproductid" or the extra is absent,
        // and the first tab is then used.
        val landing = plans.PLANS.indexOfFirst { it.getPRODUCTID() == intent.getStringExtra("paymentproductid") }
        tabs.selectTab(if (landing >= 0) landing else 0, "")
    }

    override fun onReceiveError(requestCode: Int, error: String?) {
        // On failure plans stays unset, and nothing retries the request.
        CommonUtilities.getInstance().displayToastMessage(getString(RetrofitConnect.errorMessage(error)), this)
    }
}
