/*
 * Shows one information page, chosen by the "fragment" string extra, with a matching action bar
 * title. onCreate maps each of five keys to a title and a fragment, and places that fragment into
 * frame_layout_text_activity with a single replace transaction. The Up button is sent to
 * onBackPressed.
 */
package com.soltanor.loans.cash.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.fragments.info.ContactUsFragment
import com.soltanor.loans.cash.ui.fragments.info.HowItWorksFragment
import com.soltanor.loans.cash.ui.fragments.info.MaterialDisclosureFragment
import com.soltanor.loans.cash.ui.fragments.info.PrivacyRightsFragment
import com.soltanor.loans.cash.ui.fragments.info.TermsFragment

@SuppressLint("Registered")
class InfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view and action bar are set up before super.onCreate runs; every !! here
        // needs the theme to provide an action bar, or these lines throw.
        setContentView(R.layout.activity_text)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        super.onCreate(savedInstanceState)
        // If the extra is missing or matches no key, nothing is added to the transaction. The
        // empty transaction is still committed, so the screen shows an empty frame with the
        // default title.
        val data = intent.getStringExtra("fragment")
        // The replace runs on every onCreate, including recreation, so a fresh fragment instance
        // takes the place of any restored one.
        val transaction = supportFragmentManager.beginTransaction()
        data?.let {
            when (it) {
                "MATERIAL_DISCLOSURE" -> {
                    supportActionBar!!.title = resources.getString(R.string.material_disclosure)
                    transaction
                        .replace(R.id.frame_layout_text_activity, MaterialDisclosureFragment())
                }
                "HOW_IT_WORKS" -> {
                    supportActionBar!!.title = resources.getString(R.string.how_it_works)
                    transaction
                        .replace(R.id.frame_layout_text_activity, HowItWorksFragment())
                }
                "TERMS" -> {
                    // This branch passes the resource id directly instead of resolving the string
                    // first; the title shown is the same either way.
                    supportActionBar!!.setTitle(R.string.terms_title_activity)
                    transaction
                        .replace(R.id.frame_layout_text_activity, TermsFragment())
                }
                "CONTACT_US" -> {
                    supportActionBar!!.title = resources.getString(R.string.contact_us)
                    transaction
                        .replace(R.id.frame_layout_text_activity, ContactUsFragment())
                }
                "PRIVACY_POLICY" -> {
                    supportActionBar!!.title = resources.getString(R.string.privacy_policy_title)
                    transaction
                        .replace(R.id.frame_layout_text_activity, PrivacyRightsFragment())
                }
                else -> {}
            }
        }
        // Commit runs on every path, including when the transaction is empty.
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Going back does not consume the event: the result of super is still returned
            // afterwards.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
