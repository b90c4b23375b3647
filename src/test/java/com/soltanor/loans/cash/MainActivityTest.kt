package com.soltanor.loans.cash

import android.view.View
import com.soltanor.loans.cash.ui.activities.MainActivity
import com.soltanor.loans.cash.ui.fragments.LoanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsLoanScreenAfterIntro() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(700)
        assertEquals("Cash Loans", activity.supportActionBar!!.title)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_content)
        assertTrue(fragment is LoanFragment)
        assertEquals(View.VISIBLE, fragment!!.requireView().findViewById<View>(R.id.find_a_loan).visibility)
        assertEquals(0f, activity.findViewById<View>(R.id.toolbar).translationY)
    }
}
