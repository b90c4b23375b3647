/*
 * Builds its view in code as a single TextView that shows the string resource passed to the
 * constructor, padded equally on every side.
 */
package com.soltanor.loans.cash.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.soltanor.loans.cash.utils.Tools

/**
 * A screen that shows one text.
 */
open class TextFragment(private val textId: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 16dp goes through dip2px: at density 2 that is 32.5, truncated to 32 pixels.
        val padding = Tools.dip2px(inflater.context, 16f)
        return TextView(inflater.context).apply {
            setText(textId)
            setPadding(padding, padding, padding, padding)
        }
    }
}
