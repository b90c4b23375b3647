/*
 * A TextFragment screen showing the privacy_policy_text string resource.
 */
package com.soltanor.loans.cash.ui.fragments.info

import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.fragments.TextFragment

class PrivacyRightsFragment : TextFragment(R.string.privacy_policy_text)
