/*
 * A TextFragment screen showing the contact_us_text string resource.
 */
package com.soltanor.loans.cash.ui.fragments.info

import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.fragments.TextFragment

class ContactUsFragment : TextFragment(R.string.contact_us_text)
