/*
 * Shows a menu of two cards: one starts LoanActivity as a new screen, and the other asks the
 * hosting MainActivity to display its home navigation item. Listeners are attached in
 * onViewCreated, after the view exists for requireView to find.
 */
package com.soltanor.loans.cash.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.activities.LoanActivity
import com.soltanor.loans.cash.ui.activities.MainActivity

class LoanFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_buttons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<CardView>(R.id.find_a_loan).setOnClickListener {
            activity!!.startActivity(Intent(activity, LoanActivity::class.java))
        }
        // Casts the host to MainActivity, so this card works only when the fragment is hosted
        // there; any other host throws ClassCastException.
        requireView().findViewById<CardView>(R.id.read_info).setOnClickListener {
            (activity as MainActivity).displayFragment(R.id.nav_home, activity!!.getString(R.string.title_nav_home))
        }
    }

}
