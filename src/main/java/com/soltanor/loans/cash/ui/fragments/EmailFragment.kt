/*
 * This is the last step of the loan flow. It takes an email, checks its shape, stores it in the
 * LoanActivity's mModel, and opens an offer URL built from that model and from link parts kept as
 * JSON in App.prefs. The stored browser flag chooses whether the URL opens in an external browser
 * or in an in-app FinestWebView. It also turns two phrases in a consent text into links, and two
 * buttons open InfoActivity pages, each named by the fragment extra.
 */
package com.soltanor.loans.cash.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.soltanor.loans.cash.App
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.data.models.DataModel
import com.soltanor.loans.cash.ui.activities.InfoActivity
import com.soltanor.loans.cash.ui.activities.LoanActivity
import com.soltanor.loans.cash.utils.Tools
import com.thefinestartist.finestwebview.FinestWebView
import java.util.regex.Pattern

class EmailFragment : BaseFragment() {

    /**
     * These fields are filled only when next is pressed and the stored data parses, and they hold
     * the pieces of the most recently built URL.
     */
    var amountUrl: String? = null
    var url: String? = null
    var emailUrl: String? = null
    var zipUrl: String? = null
    var amountData = ""
    var emailData: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initListeners()
        initSpans()
    }

    private fun initSpans() {
        val text = resources.getString(R.string.by_submitting)
        val ss = SpannableStringBuilder(text)

        val privacyPolicy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                val intent = Intent(activity, InfoActivity::class.java)
                intent.putExtra("fragment", "PRIVACY_POLICY")
                startActivity(intent)
            }
        }

        val terms: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                val intent = Intent(activity, InfoActivity::class.java)
                intent.putExtra("fragment", "TERMS")
                startActivity(intent)
            }
        }
        // Span bounds come from searching the resource text, so both phrases must appear in it
        // exactly as written here for the links to be placed.
        ss.setSpan(
            privacyPolicy, text.indexOf("Privacy Policy"), text.indexOf("Privacy Policy")
                    + "Privacy Policy".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            terms, text.indexOf("Terms & Conditions"), text.indexOf("Terms & Conditions")
                    + "Terms & Conditions".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.text).text = ss
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        requireView().findViewById<TextView>(R.id.text).movementMethod = LinkMovementMethod.getInstance()

    }

    private fun initListeners() {

        requireView().findViewById<Button>(R.id.next).setOnClickListener {

            hideKeyboard(activity!!)

            if (isAllOk()) {
                saveData()

                // When parsing yields null, the email is still saved in the model but no page is
                // opened.
                val paydayData: DataModel? =
                    Gson().fromJson(App.prefs!!.getString("payday_data"),
                        DataModel::class.java)
                if (paydayData != null) {

                    url = paydayData.payday
                    zipUrl = paydayData.paydayZip
                    amountUrl = paydayData.paydayAmount
                    emailUrl = paydayData.paydayEmail

                    emailData = (activity as LoanActivity).mModel.email
                    amountData = (activity as LoanActivity).mModel.loanAmount.toString()


                    val loanEmailUrl = url + amountUrl + amountData + zipUrl +
                            (activity as LoanActivity).mModel.zip + emailUrl + emailData


                    if (paydayData.browser) {
                        Tools.directLinkToBrowser(activity!!, loanEmailUrl)
                    } else {
                        FinestWebView.Builder(activity!!).show(loanEmailUrl)
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.how_it_works).setOnClickListener {
            val intent = Intent(activity, InfoActivity::class.java)
            intent.putExtra("fragment", "HOW_IT_WORKS")
            startActivity(intent)
        }

        requireView().findViewById<Button>(R.id.privacy_policy).setOnClickListener {

            val intent = Intent(activity, InfoActivity::class.java)
            intent.putExtra("fragment", "PRIVACY_POLICY")
            startActivity(intent)
        }
    }

    /**
     * The raw text is stored unchanged, so the address used in the URL is exactly what was typed.
     */
    private fun saveData() {
        (activity as LoanActivity).mModel.email = requireView().findViewById<EditText>(R.id.loan_email).text.toString()
    }


    @SuppressLint("ResourceAsColor")
    private fun isAllOk(): Boolean {
        return when {
            // On failure the help_email text is shown as the field error, and the click does
            // nothing else.
            !checkEmail(requireView().findViewById<EditText>(R.id.loan_email).text.toString()) -> {

                requireView().findViewById<EditText>(R.id.loan_email).error = getString(R.string.help_email)

                false
            }
            else -> true
        }

    }

    private fun checkEmail(email: String): Boolean {
        return Pattern.matches("([\\w\\.-]+@[\\w\\.-]+\\.[a-zA-Z\\.]*)", email)
    }
}
