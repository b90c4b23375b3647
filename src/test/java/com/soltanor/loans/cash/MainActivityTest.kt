/*
 * Checks MainActivity's navigation under Robolectric, with ApiServer answering at the saved API
 * address. It covers the start state, each drawer item, each options menu item and Back handling.
 * Drawer items either swap the fragment in frame_content or start another screen, whose intent is
 * read from the shadow activity. About shows a dialog, and Rate opens the store page through a
 * view intent.
 */
package com.soltanor.loans.cash

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.soltanor.loans.cash.ui.activities.InfoActivity
import com.soltanor.loans.cash.ui.activities.MainActivity
import com.soltanor.loans.cash.ui.activities.SettingsActivity
import com.soltanor.loans.cash.ui.fragments.HomeFragment
import com.soltanor.loans.cash.ui.fragments.LaterFragment
import com.soltanor.loans.cash.ui.fragments.LoanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = ApiServer()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Saved before the activity is built so that its requests reach the local server.
        App.prefs!!.putString(SettingsActivity.API_URL, server.url)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives the intro time to finish.
        idle(700)
    }

    @After
    fun tearDown() = server.stop()

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.frame_content)

    private fun select(id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * key defaults to null, which is what a start with no fragment extra gives.
     */
    private fun assertStarted(type: Class<*>, key: String? = null) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        assertEquals(key, intent.getStringExtra("fragment"))
    }

    private fun assertAboutShown() {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.about_text), dialog.findViewById<TextView>(android.R.id.message).text)
        // Dismissed so that the next dialog check finds a fresh one.
        dialog.dismiss()
    }

    private fun assertStorePageOpened() {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The store page address ends with this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.soltanor.loans.cash", intent.dataString)
    }

    @Test
    fun startShowsLoanScreenAfterIntro() {
        assertEquals("Cash Loans", activity.supportActionBar!!.title)
        assertTrue(shown() is LoanFragment)
        assertTrue(shown()!!.requireView().findViewById<View>(R.id.find_a_loan).isShown)
        assertTrue(shown()!!.requireView().findViewById<View>(R.id.read_info).isShown)
        // A translationY of 0 means the toolbar sits fully in view.
        assertEquals(0f, activity.findViewById<View>(R.id.toolbar).translationY)
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        select(R.id.nav_home)
        assertTrue(shown() is HomeFragment)
        // The posts screen renames the action bar.
        assertEquals("Read info", activity.supportActionBar!!.title)
        select(R.id.nav_later)
        assertEquals(activity.getString(R.string.later_text), (shown() as LaterFragment).requireView().let { (it as TextView).text })
        select(R.id.nav_loan)
        assertTrue(shown() is LoanFragment)
        select(R.id.nav_how)
        // Info items start InfoActivity with a key naming the text to show.
        assertStarted(InfoActivity::class.java, "HOW_IT_WORKS")
        select(R.id.nav_policy)
        assertStarted(InfoActivity::class.java, "PRIVACY_POLICY")
        select(R.id.nav_terms)
        assertStarted(InfoActivity::class.java, "TERMS")
        select(R.id.nav_about)
        assertAboutShown()
        select(R.id.nav_rate)
        assertStorePageOpened()
        select(R.id.nav_setting)
        // Settings gets no key, so the default null is expected.
        assertStarted(SettingsActivity::class.java)
    }

    @Test
    fun optionsMenuItems() {
        shadowOf(activity).clickMenuItem(R.id.action_about)
        assertAboutShown()
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        assertStorePageOpened()
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        assertStarted(SettingsActivity::class.java)
    }

    @Test
    fun backClosesOpenDrawerFirst() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation so that it is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        // Back with the drawer open closes the drawer instead of leaving the activity.
        activity.onBackPressed()
        // The drawer slides while it is drawn, which the host does not do by itself.
        repeat(50) { idle(20); drawer.computeScroll() }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backReturnsToLoanScreenThenLeaves() {
        select(R.id.nav_later)
        // Back from another screen returns to the loan screen and its title; only a second Back
        // finishes the activity.
        activity.onBackPressed()
        idle()
        assertTrue(shown() is LoanFragment)
        assertEquals("Cash Loans", activity.supportActionBar!!.title)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
