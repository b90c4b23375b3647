/*
 * Checks that the settings screen first shows ApiApp.BASE_URL, and that saving a new address
 * closes the screen and makes a client built from BASE_URL reach the local server.
 */
package com.soltanor.loans.cash

import android.widget.Button
import android.widget.EditText
import com.soltanor.loans.cash.api.ApiApp
import com.soltanor.loans.cash.ui.activities.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun savedAddressIsTheOneTheApiUses() {
        val server = ApiServer()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val address = activity.findViewById<EditText>(R.id.api_url)
        assertEquals(ApiApp.BASE_URL, address.text.toString())
        // The local server listens on a free port, so its url differs from the default address.
        address.setText(server.url)
        activity.findViewById<Button>(R.id.save).performClick()
        assertTrue(activity.isFinishing)
        // The expected payday is what the server's info data file holds, so this passes only if
        // BASE_URL now holds the saved address.
        assertEquals("https://offers.example/apply", ApiApp.create(ApiApp.BASE_URL).getInfo().blockingFirst().payday)
        server.stop()
    }
}
