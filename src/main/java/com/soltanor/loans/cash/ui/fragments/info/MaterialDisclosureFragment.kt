/*
 * A TextFragment screen showing the material_disclosure_text string resource.
 */
package com.soltanor.loans.cash.ui.fragments.info

import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.ui.fragments.TextFragment

class MaterialDisclosureFragment : TextFragment(R.string.material_disclosure_text)
