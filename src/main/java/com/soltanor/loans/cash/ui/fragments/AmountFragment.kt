/*
 * Collects a loan amount on the first step of a LoanActivity flow, validates it, rounds it and
 * stores it in the activity's shared mModel before moving on. When the view is created, the model
 * is replaced with a fresh UserInfoModel, so later steps start from an amount of 100 and empty
 * text fields. The next button runs validation, then saving, then a broadcast, then navigation, in
 * that order.
 */
package com.soltanor.loans.cash.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.data.models.UserInfoModel
import com.soltanor.loans.cash.ui.activities.LoanActivity

class AmountFragment : BaseFragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_amount, container, false)
    }

    /**
     * This runs each time the view is created, so coming back to this screen discards whatever
     * later steps put in the model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as LoanActivity).mModel = UserInfoModel(100, "", "")

        initListeners()
    }

    private fun initListeners() {

        requireView().findViewById<Button>(R.id.next).setOnClickListener {

            hideKeyboard(activity!!)

            if (isAllOk()) {

                saveData()

                val intent = Intent()
                intent.action = "fill.field.fragment"

                intent.putExtra("fill.field.fragment", "")
                // The flag lets the broadcast also reach receivers in packages that are in the
                // stopped state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                activity!!.sendBroadcast(intent)

                (activity as LoanActivity).goFragment(1)
            }
        }
    }

    private fun saveData() {
        // Rounding is done by truncating integer division, so 345 becomes 3 and then 300. Values
        // of 1500 and up are cut to whole thousands instead.
        if (requireView().findViewById<EditText>(R.id.loan_amount).text.toString().toInt() < 1500) {
            (activity as LoanActivity).mModel.loanAmount =
                requireView().findViewById<EditText>(R.id.loan_amount).text.toString().toInt().div(100).times(100)
        } else {
            (activity as LoanActivity).mModel.loanAmount =
                requireView().findViewById<EditText>(R.id.loan_amount).text.toString().toInt().div(1000).times(1000)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun isAllOk(): Boolean {
        return when {
            // The empty check comes first, so toInt is never called on an empty string. Entries
            // below 100 or above 1000 set the same error and block saving and navigation.
            requireView().findViewById<EditText>(R.id.loan_amount).text.toString().isEmpty() || requireView().findViewById<EditText>(R.id.loan_amount).text.toString().toInt() < 100 -> {
                requireView().findViewById<EditText>(R.id.loan_amount).error = "Enter the desired amount from \$100 to \$1000"
                false
            }
            requireView().findViewById<EditText>(R.id.loan_amount).text.toString().isEmpty() || requireView().findViewById<EditText>(R.id.loan_amount).text.toString().toInt() > 1000 -> {
                requireView().findViewById<EditText>(R.id.loan_amount).error = "Enter the desired amount from \$100 to \$1000"
                false
            }
            else -> true
        }
    }

}
