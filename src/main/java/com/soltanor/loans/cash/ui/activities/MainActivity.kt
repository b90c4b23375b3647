/*
 * Shows a navigation-drawer screen whose content area switches between loan, later and home
 * fragments, while the other drawer and menu entries open separate activities or call Tools
 * actions. onCreate sets up the toolbar and drawer, and on a fresh start it flags an intro
 * animation. onCreateOptionsMenu uses that flag to slide the toolbar in, and the end of the
 * animation loads the loan fragment through displayFragment. Back presses first close the drawer,
 * then return to the loan fragment, and leave the screen only while that fragment is showing.
 */
package com.soltanor.loans.cash.ui.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.fragments.HomeFragment
import com.soltanor.loans.cash.ui.fragments.LaterFragment
import com.soltanor.loans.cash.ui.fragments.LoanFragment
import com.soltanor.loans.cash.utils.Tools
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    // Holds the fragment chosen by the latest displayFragment call; null means that call had
    // nothing to place in the content area.
    private var fragment: Fragment? = null
    // Set only when onCreate runs without saved state, so the intro plays on a fresh launch and
    // not after recreation.
    private var pendingIntroAnimation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initToolbar()
        initDrawerMenu()

        if (savedInstanceState == null) {
            pendingIntroAnimation = true
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
    }

    private fun initDrawerMenu() {
        // The toggle ties the drawer to the toolbar's home button; syncState makes the icon match
        // the drawer's current open or closed state.
        val drawerToggle = object : ActionBarDrawerToggle(
            this, drawer_layout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawer_layout)
            }
        }
        drawer_layout.setDrawerListener(drawerToggle)
        drawerToggle.syncState()

        nav_view.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override
            fun onNavigationItemSelected(item: MenuItem): Boolean {
                // The item's title becomes both the action bar title and the fragment tag in
                // displayFragment.
                item.isChecked = true
                displayFragment(item.itemId, item.title.toString())
                drawer_layout.closeDrawers()
                return true
            }
        })
    }

    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            // Searches by the app_name tag because displayFragment tags each fragment with its
            // title, and back presses and the intro both load the loan screen under that title.
            // Example: on the later screen, back loads the loan fragment; a second back, with that
            // fragment visible, falls to the default behaviour.
            val loanFragment = supportFragmentManager.findFragmentByTag(getString(R.string.app_name))
            if (loanFragment != null && loanFragment.isVisible) {
                super.onBackPressed()
            } else {
                val title = getString(R.string.app_name)
                displayFragment(R.id.nav_loan, title)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_main, menu)

        if (pendingIntroAnimation) {
            // Cleared before animating so that a later menu rebuild does not replay the intro.
            pendingIntroAnimation = false
            startIntroAnimation()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_about -> {
                Tools.aboutAction(this)
            }
            R.id.action_rate -> {
                Tools.rateAction(this)
            }
            R.id.action_settings -> {
                val settings = Intent(applicationContext, SettingsActivity::class.java)
                startActivity(settings)
            }
        }
        // Every branch falls through to the superclass, so the returned value comes from there.
        return super.onOptionsItemSelected(item)
    }

    fun displayFragment(id: Int, title: String) {
        // Only a screen picked below replaces the content; the others open elsewhere.
        fragment = null
        when (id) {
            R.id.nav_loan -> {
                // nav_loan always builds a new LoanFragment, even when the title already matches,
                // unlike later and home.
                supportActionBar!!.title = title
                fragment = LoanFragment()
            }
            R.id.nav_later -> {
                // Picking later or home while its title is already shown leaves fragment null, so
                // the content is not reloaded.
                if (supportActionBar!!.title!!.toString() != title) {
                    supportActionBar!!.title = title
                    fragment = LaterFragment()
                }
            }
            R.id.nav_home -> {
                if (supportActionBar!!.title!!.toString() != title) {
                    supportActionBar!!.title = title
                    fragment = HomeFragment()
                }
            }
            R.id.nav_how -> {
                val intent = Intent(this, InfoActivity::class.java)
                intent.putExtra("fragment", "HOW_IT_WORKS")
                startActivity(intent)
            }
            R.id.nav_policy -> {
                val intent = Intent(this, InfoActivity::class.java)
                intent.putExtra("fragment", "PRIVACY_POLICY")
                startActivity(intent)
            }
            R.id.nav_terms -> {
                val intent = Intent(this, InfoActivity::class.java)
                intent.putExtra("fragment", "TERMS")
                startActivity(intent)
            }
            R.id.nav_about -> Tools.aboutAction(this)
            R.id.nav_rate -> Tools.rateAction(this)
            R.id.nav_setting -> {
                val settings = Intent(applicationContext, SettingsActivity::class.java)
                startActivity(settings)
            }
        }

        if (fragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.frame_content, fragment!!, title)
            // This commit still goes through after the activity state has been saved, but the
            // change may be lost if that state is restored.
            ft.commitAllowingStateLoss()
        }
    }

    private fun startIntroAnimation() {
        // Starts the toolbar one action bar height (56dp in pixels) above its place, then slides
        // it down over 300 ms after a 300 ms delay.
        val actionbarSize = Tools.dip2px(this, 56f)
        toolbar.translationY = -actionbarSize.toFloat()


        toolbar.animate()
            .translationY(0f)
            .setDuration(300)
            .setStartDelay(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startContentAnimation()
                }

                // Cancel also loads the content, so the loan screen appears even if the animation
                // is interrupted.
                override fun onAnimationCancel(animation: Animator) {
                    startContentAnimation()
                }
            })
    }


    private fun startContentAnimation() {
        val title = getString(R.string.app_name)
        displayFragment(R.id.nav_loan, title)
    }

    override fun onStart() {
        super.onStart()
        active = true
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    companion object {
        /**
         * Lives in the companion, so every instance shares it, and it reflects the most recent
         * onStart or onStop.
         */
        var active = false
    }
}
