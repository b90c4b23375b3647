/*
 * A TextFragment screen showing the how_it_works_text string resource.
 */
package com.soltanor.loans.cash.ui.fragments.info

import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.fragments.TextFragment

class HowItWorksFragment : TextFragment(R.string.how_it_works_text)
