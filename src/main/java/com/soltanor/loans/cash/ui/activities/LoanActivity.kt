/*
 * Runs a three-step loan form in a pager, with pages for amount, ZIP code and email in that order.
 * Pages move by a relative offset through goFragment. A bottom sheet holds a material-disclosure
 * link that collapses the sheet and opens InfoActivity with the "MATERIAL_DISCLOSURE" key. mModel
 * is lateinit and is never assigned in this class, so it must be set before it is read, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.soltanor.loans.cash.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.data.models.UserInfoModel
import com.soltanor.loans.cash.ui.fragments.AmountFragment
import com.soltanor.loans.cash.ui.fragments.EmailFragment
import com.soltanor.loans.cash.ui.fragments.ZipFragment
import com.soltanor.loans.cash.utils.swipeCustom.MainPager
import kotlinx.android.synthetic.main.activity_loan.*
import java.util.ArrayList

class LoanActivity : AppCompatActivity() {
    lateinit var mModel: UserInfoModel
    private lateinit var mAdapterView: Adapter
    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * The offset is relative to the current page. For example, from page 1, goFragment(1) moves to
     * page 2 (email) and goFragment(-1) moves back to page 0 (amount).
     */
    fun goFragment(position: Int) {
        noSwipePager.currentItem = noSwipePager.currentItem + position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_loan)
        super.onCreate(savedInstanceState)
        initUI()
    }

    private fun initUI() {
        mAdapterView = Adapter(supportFragmentManager).apply {
            // The order of these calls fixes the page indexes 0, 1 and 2. The titles "-1", "0" and
            // "1" are only ever read back through getPageTitle.
            addFragment(AmountFragment(), "-1")
            addFragment(ZipFragment(), "0")
            addFragment(EmailFragment(), "1")
        }
        noSwipePager.adapter = mAdapterView
        // A limit of 3 on each side covers all three pages, so none of the fragments is destroyed
        // while the user moves between steps.
        noSwipePager.offscreenPageLimit = 3
        noSwipePager.setCurrentItem(0)
        // BottomSheetBehavior.from throws IllegalArgumentException unless this view is a child of
        // a CoordinatorLayout and has the bottom-sheet behavior set.
        bottomSheetBehavior = BottomSheetBehavior.from(material_disclosure_linear)
        tv_material.setOnClickListener {
            goActivity("MATERIAL_DISCLOSURE")
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        material_disclosure_linear.setOnClickListener {
            // Any state other than expanded, including collapsed or dragging, leads to expanding;
            // a tap on an expanded sheet collapses it.
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    private fun goActivity(value: String) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        val intent = Intent(this, InfoActivity::class.java)
        // The value must match one of InfoActivity's keys; any other string opens an empty page.
        intent.putExtra("fragment", value)
        startActivity(intent)
    }

    /**
     * Keeps the fragment instances it is given and returns them by index. Both lists grow together
     * in addFragment, so a title shares its fragment's index. Pages must be added before the
     * adapter is attached to the pager.
     */
    class Adapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }
    }
}
