/*
 * Exercises the three-step loan form in LoanActivity: amount, then zip, then email. The helpers
 * type into a step's field and tap its Next button, then check the field's error, the pager
 * position and the model the activity fills. The last step builds an offer address from the saved
 * payday_data JSON. It opens that address with a browser intent or in FinestWebViewActivity,
 * depending on the offer's browser flag. Other tests cover the info buttons, the text links and
 * the material disclosure bottom sheet.
 */
package com.soltanor.loans.cash

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.soltanor.loans.cash.data.models.DataModel
import com.soltanor.loans.cash.ui.activities.InfoActivity
import com.soltanor.loans.cash.ui.activities.LoanActivity
import com.thefinestartist.finestwebview.FinestWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoanActivityTest {
    private lateinit var activity: LoanActivity
    private lateinit var pager: ViewPager

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(LoanActivity::class.java).setup().get()
        pager = activity.findViewById(R.id.noSwipePager)
    }

    /**
     * Each step's view comes from the activity's pager adapter; requireView throws if that step's
     * fragment has no view yet.
     */
    private fun step(position: Int): View = (pager.adapter as LoanActivity.Adapter).getItem(position).requireView()

    /** Types text into the step's field and taps Next; returns the field. */
    private fun enter(position: Int, field: Int, text: String): EditText {
        val input = step(position).findViewById<EditText>(field)
        // The error is cleared first, so one left from an earlier entry cannot satisfy the next
        // assertion.
        input.error = null
        input.setText(text)
        step(position).findViewById<Button>(R.id.next).performClick()
        idle()
        return input
    }

    private fun assertInfoOpened(key: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(InfoActivity::class.java.name, intent.component!!.className)
        assertEquals(key, intent.getStringExtra("fragment"))
    }

    private fun saveOffer(browser: Boolean) {
        // The arguments are the browser flag, a base address, and the amount, zip and email query
        // prefixes; the form appends each value after its prefix.
        val offer = DataModel(browser, "https://offers.example/apply", "?amount=", "&zip=", "&email=")
        App.prefs!!.putString("payday_data", Gson().toJson(offer))
    }

    private fun fillForm(email: String) {
        // 375 ends up stored as 300, as the first test asserts, and 300 is the amount in the
        // expected offer addresses.
        enter(0, R.id.loan_amount, "375")
        enter(1, R.id.loan_zip, "12345")
        enter(2, R.id.loan_email, email)
    }

    @Test
    fun amountOutsideBoundsIsRefusedAndValidOneRoundedAndBroadcast() {
        // Empty, 99 and 1001 all fall outside 100 to 1000, and each keeps the pager on step 0.
        for (amount in listOf("", "99", "1001")) {
            assertEquals("Enter the desired amount from \$100 to \$1000", enter(0, R.id.loan_amount, amount).error)
            assertEquals(0, pager.currentItem)
        }
        assertNull(enter(0, R.id.loan_amount, "375").error)
        assertEquals(1, pager.currentItem)
        assertEquals(300, activity.mModel.loanAmount)
        // A valid amount also broadcasts the fill.field.fragment action.
        assertEquals("fill.field.fragment", shadowOf(activity.application).broadcastIntents.last().action)
    }

    @Test
    fun zipShorterThanFiveIsRefusedAndLongerKeptAsZip() {
        enter(0, R.id.loan_amount, "500")
        // Four digits are refused, and the pager stays on step 1.
        assertEquals(activity.getString(R.string.help_zip_code), enter(1, R.id.loan_zip, "1234").error)
        assertEquals(1, pager.currentItem)
        enter(1, R.id.loan_zip, "12345")
        assertEquals(2, pager.currentItem)
        assertEquals("12345", activity.mModel.zip)
        // The email stays empty until the last step accepts one.
        assertEquals("", activity.mModel.email)
    }

    @Test
    fun validEmailOpensOfferInBrowser() {
        saveOffer(true)
        fillForm("me@mail.com")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The amount, zip and email follow their prefixes after the saved base address.
        assertEquals("https://offers.example/apply?amount=300&zip=12345&email=me@mail.com", intent.dataString)
    }

    @Test
    fun offerOpensInAppWebViewWhenBrowserIsOff() {
        saveOffer(false)
        fillForm("me@mail.com")
        val intent = shadowOf(activity).nextStartedActivity
        // With the flag off, the same address goes to the in-app web view in its url extra.
        assertEquals(FinestWebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://offers.example/apply?amount=300&zip=12345&email=me@mail.com", intent.getStringExtra("url"))
    }

    @Test
    fun badEmailOrNoSavedOfferOpensNothing() {
        saveOffer(true)
        fillForm("not an email")
        assertEquals(activity.getString(R.string.help_email), step(2).findViewById<EditText>(R.id.loan_email).error)
        assertNull(shadowOf(activity).nextStartedActivity)
        // With the saved offer replaced by an empty value, even a valid email starts nothing.
        App.prefs!!.putString("payday_data", "")
        enter(2, R.id.loan_email, "me@mail.com")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun infoButtonsAndLinksOpenInfoScreens() {
        // Steps 1 and 2 both carry the how-it-works and privacy buttons.
        for (position in 1..2) {
            step(position).findViewById<Button>(R.id.how_it_works).performClick()
            assertInfoOpened("HOW_IT_WORKS")
            step(position).findViewById<Button>(R.id.privacy_policy).performClick()
            assertInfoOpened("PRIVACY_POLICY")
        }
        val text = step(2).findViewById<TextView>(R.id.text)
        // The text on step 2 holds clickable spans: the first opens privacy and the second opens
        // terms.
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links[0].onClick(text)
        assertInfoOpened("PRIVACY_POLICY")
        links[1].onClick(text)
        assertInfoOpened("TERMS")
    }

    @Test
    fun disclosureSheetTogglesAndOpensItsScreen() {
        val sheet = activity.findViewById<View>(R.id.material_disclosure_linear)
        sheet.performClick()
        // Each tap on the sheet header flips it between expanded and collapsed, checked after a
        // pause for the animation.
        idle(1000)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.state)
        sheet.performClick()
        idle(1000)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.state)
        activity.findViewById<View>(R.id.tv_material).performClick()
        assertInfoOpened("MATERIAL_DISCLOSURE")
    }
}
