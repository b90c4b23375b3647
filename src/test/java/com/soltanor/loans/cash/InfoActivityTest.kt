/*
 * Opens InfoActivity with each key it knows under the fragment extra, and checks the action bar
 * title and the TextView placed in its frame. An unknown key must leave the frame empty with the
 * app's own title, and Up must finish the screen.
 */
package com.soltanor.loans.cash

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.soltanor.loans.cash.ui.activities.InfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {

    private fun open(key: String): InfoActivity {
        // The key travels as the string extra named fragment, the same extra the main and loan
        // screens are checked for.
        val intent = Intent(RuntimeEnvironment.getApplication(), InfoActivity::class.java).putExtra("fragment", key)
        return Robolectric.buildActivity(InfoActivity::class.java, intent).setup().get()
    }

    private fun frame(activity: InfoActivity) = activity.findViewById<FrameLayout>(R.id.frame_layout_text_activity)

    @Test
    fun eachKeyShowsItsTitleAndText() {
        // Each key maps to its expected title resource, then its text resource.
        val screens = mapOf(
            "MATERIAL_DISCLOSURE" to (R.string.material_disclosure to R.string.material_disclosure_text),
            "HOW_IT_WORKS" to (R.string.how_it_works to R.string.how_it_works_text),
            "TERMS" to (R.string.terms_title_activity to R.string.terms_text),
            "CONTACT_US" to (R.string.contact_us to R.string.contact_us_text),
            "PRIVACY_POLICY" to (R.string.privacy_policy_title to R.string.privacy_policy_text)
        )
        for ((key, texts) in screens) {
            val activity = open(key)
            assertEquals(activity.getString(texts.first), activity.supportActionBar!!.title)
            // The frame's first child must be a TextView holding the expected text.
            assertEquals(activity.getString(texts.second), (frame(activity).getChildAt(0) as TextView).text.toString())
        }
    }

    @Test
    fun unknownKeyLeavesFrameEmpty() {
        val activity = open("UNKNOWN")
        assertEquals(0, frame(activity).childCount)
        // With no matching screen, the title stays the app label.
        assertEquals("Cash Loans", activity.supportActionBar!!.title)
    }

    @Test
    fun upGoesBack() {
        val activity = open("TERMS")
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
