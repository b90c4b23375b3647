/*
 * Gives fragments hideKeyboard, which closes the soft keyboard for whichever view of the activity
 * holds focus and does nothing when no view does.
 */
package com.soltanor.loans.cash.ui.fragments

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
