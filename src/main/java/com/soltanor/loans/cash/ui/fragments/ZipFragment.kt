/*
 * Collects a zip code. On Next it hides the keyboard, checks the entry, stores it in the host
 * LoanActivity's model and calls goFragment(1) on that activity. The two other buttons open
 * InfoActivity, passing a "fragment" extra that names the page to show.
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
import com.soltanor.loans.cash.ui.activities.InfoActivity
import com.soltanor.loans.cash.ui.activities.LoanActivity

class ZipFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_zip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<Button>(R.id.next).setOnClickListener {
            hideKeyboard(activity!!)
            // Validation must pass before saving, so a too-short entry is never written to the
            // model and goFragment is not called.
            if (isAllOk()) {
                saveData()
                (activity as LoanActivity).goFragment(1)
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

    private fun saveData() {
        (activity as LoanActivity).mModel.zip = requireView().findViewById<EditText>(R.id.loan_zip).text.toString()
    }

    @SuppressLint("ResourceAsColor")
    private fun isAllOk(): Boolean {
        var isValid = true

        // Only length is checked. For example, "1234" (4 characters) fails and shows the help
        // message, while "12345" or any longer text, digits or not, passes.
        if (requireView().findViewById<EditText>(R.id.loan_zip).text.length < 5) {
            requireView().findViewById<EditText>(R.id.loan_zip).error = getString(R.string.help_zip_code)
            isValid = false
        }

        return isValid
    }

}
