/*
 * Drives the posts screen under Robolectric against a local ApiServer, whose address is saved as
 * the API address before each test so that ApiApp.create reaches it. Each test builds
 * MainActivity, opens the posts screen from the loan screen, and waits on the adapter's row count
 * or on which views are visible. Together the tests cover paging, refresh, failure and retry, the
 * offline message, an empty result, the cached offer data, opening a post and the connectivity
 * listener. tearDown stops whichever server is current at the end.
 */
package com.soltanor.loans.cash

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.soltanor.loans.cash.data.models.DataModel
import com.soltanor.loans.cash.receivers.ConnectivityReceiver
import com.soltanor.loans.cash.ui.activities.MainActivity
import com.soltanor.loans.cash.ui.activities.PostDetailsActivity
import com.soltanor.loans.cash.ui.activities.SettingsActivity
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
import stubs.server.ApiServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Reassigned by restartServer, so tearDown stops the latest instance.
     */
    private var server = ApiServer()
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    /**
     * Runs before each test, ahead of any request built by ApiApp.create.
     */
    @Before
    fun setUp() = App.prefs!!.putString(SettingsActivity.API_URL, server.url)

    @After
    fun tearDown() = server.stop()

    private fun restartServer(posts: File = File("stubs/server/posts.json")) {
        server.stop()
        server = ApiServer(posts)
        // The address is saved again so that it names the new server.
        setUp()
    }

    /** Opens the posts screen through the loan screen's "read info" card. */
    private fun openPosts() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(700)
        // Tapping the card swaps in the posts fragment; running pending transactions makes its
        // list findable at once.
        activity.findViewById<View>(R.id.read_info).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        list = activity.findViewById(R.id.recyclerViewHome)
    }

    /**
     * Also counts the spinner row while one is shown.
     */
    private fun rows() = list.adapter!!.itemCount

    private fun scrollToEnd() {
        list.scrollToPosition(rows() - 1)
        idle()
    }

    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun postsArePagedUpToTheTotalAndRefreshedWithoutDuplicates() {
        openPosts()
        // Pages of 10 arrive until there are 25 rows; a further scroll past the last row must add
        // nothing.
        waitUntil { rows() == 10 }
        scrollToEnd()
        waitUntil { rows() == 20 }
        scrollToEnd()
        waitUntil { rows() == 25 }
        scrollToEnd()
        idle(1000)
        assertEquals(25, rows())
        // The refresh listener is reached through the private mListener field and called directly,
        // as a swipe-down would do.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.swipe_refresh_layout_home)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh restarts from the first page, so exactly 10 rows must remain, with none of the
        // earlier posts kept alongside.
        waitUntil { rows() == 10 }
        idle(1000)
        assertEquals(10, rows())
    }

    @Test
    fun failedPageIsShownAndRetried() {
        openPosts()
        waitUntil { rows() == 10 }
        // With the server gone, the second page fails and the failure layout must show
        // failed_text.
        server.stop()
        scrollToEnd()
        waitUntil { shown(R.id.lyt_failed_home) }
        assertEquals(activity.getString(R.string.failed_text), text(R.id.failed_message))
        // Retry against a fresh server must load page two, giving 20 rows, and hide the failure
        // layout.
        restartServer()
        activity.findViewById<View>(R.id.failed_retry).performClick()
        waitUntil { rows() == 20 }
        assertFalse(shown(R.id.lyt_failed_home))
    }

    @Test
    fun failureWhileOfflineSaysSo() {
        server.stop()
        // A null active network turns the failure text into the no-internet one.
        shadowOf(connectivity()).setActiveNetworkInfo(null)
        openPosts()
        waitUntil { shown(R.id.lyt_failed_home) }
        assertEquals(activity.getString(R.string.no_internet_text), text(R.id.failed_message))
    }

    @Test
    fun leavingWhileAPageIsPendingOrSentDoesNotCrashWhenItFails() {
        // Port 0 takes any free port. Connections to this socket queue but never get an answer, so
        // requests stay pending.
        val silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        App.prefs!!.putString(SettingsActivity.API_URL, "http://127.0.0.1:${silent.localPort}")
        val crashes = ArrayList<Throwable>()
        // Exceptions escaping on this thread are gathered so the test can assert that there were
        // none.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // The first pass leaves the posts screen straight away; the second pass waits so that the
        // request has been sent before leaving.
        for (sent in listOf(false, true)) {
            openPosts()
            if (sent) idle(300).also { Thread.sleep(300) }
            activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_loan, 0)
            idle(300)
        }
        // Closing the socket makes the pending requests fail after their screen has gone. None of
        // that may crash, and the loan screen must be showing.
        silent.close()
        repeat(5) { Thread.sleep(100); idle(300) }
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(shown(R.id.read_info))
    }

    @Test
    fun noPostsShowsEmptyView() {
        // The server is given an empty JSON array as its posts.
        restartServer(File.createTempFile("posts", ".json").apply { writeText("[]") })
        openPosts()
        waitUntil { shown(R.id.lyt_no_item_home) }
        assertEquals(activity.getString(R.string.no_post), text(R.id.no_item_message))
    }

    @Test
    fun postsScreenSavesOfferData() {
        openPosts()
        // Opening the posts screen also triggers the info request; the saved JSON must parse back
        // equal to the server's info.json file.
        waitUntil { App.prefs!!.getString("payday_data") != null }
        val offer = Gson().fromJson(App.prefs!!.getString("payday_data"), DataModel::class.java)
        assertEquals(Gson().fromJson(File("stubs/server/info.json").readText(), DataModel::class.java), offer)
    }

    @Test
    fun tapOnPostOpensItsDetails() {
        openPosts()
        waitUntil { rows() == 10 }
        // Adapter position 1 is the second post.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The intent that the tap started is replayed into a real PostDetailsActivity to read what
        // it shows.
        val details = Robolectric.buildActivity(PostDetailsActivity::class.java, intent).setup().get()
        assertEquals("What a zip code tells a lender", details.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("2026-01-02", details.findViewById<TextView>(R.id.date).text.toString())
        assertEquals("Loans team", details.findViewById<TextView>(R.id.author).text.toString())
        // Content is rendered from HTML, so surrounding whitespace is trimmed before comparing.
        assertEquals("What a zip code tells a lender.", details.findViewById<TextView>(R.id.content).text.toString().trim())
    }

    @Test
    fun connectivityReceiverTellsItsListener() {
        val states = ArrayList<Boolean>()
        ConnectivityReceiver.connectivityReceiverListener = object : ConnectivityReceiver.ConnectivityReceiverListener {
            // The listener also receives a server flag; only the connectivity flag is recorded.
            override fun onNetworkConnectionChanged(isConnected: Boolean, isServer: Boolean) {
                states.add(isConnected)
            }
        }
        val app = App.instance!!
        // The listener must hear true from this broadcast and then false once the active network
        // is cleared, in that order.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        shadowOf(connectivity()).setActiveNetworkInfo(null)
        assertFalse(ConnectivityReceiver.isConnected)
        assertEquals(listOf(true, false), states)
        // Cleared so the static listener does not carry over into other tests.
        ConnectivityReceiver.connectivityReceiverListener = null
    }

    private fun connectivity() = App.instance!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
