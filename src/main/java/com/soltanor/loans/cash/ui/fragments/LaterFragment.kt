/*
 * A TextFragment screen showing the later_text string resource.
 */
package com.soltanor.loans.cash.ui.fragments

import com.soltanor.loans.cash.R

class LaterFragment : TextFragment(R.string.later_text)
