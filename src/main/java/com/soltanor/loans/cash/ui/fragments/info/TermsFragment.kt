/*
 * A TextFragment screen showing the terms_text string resource.
 */
package com.soltanor.loans.cash.ui.fragments.info

import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.fragments.TextFragment

class TermsFragment : TextFragment(R.string.terms_text)
