// Stand-in for the DiscreteSeekBar library, which no registry serves: a SeekBar with the members
// the app calls; it reports progress changes to an OnProgressChangeListener and keeps the
// NumericTransformer that maps a step to the value shown.
package org.adw.library.widgets.discreteseekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class DiscreteSeekBar(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {

    abstract class NumericTransformer {
        abstract fun transform(value: Int): Int
    }

    interface OnProgressChangeListener {
        fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: DiscreteSeekBar)
        fun onStopTrackingTouch(seekBar: DiscreteSeekBar)
    }

    var numericTransformer: NumericTransformer? = null

    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) =
                listener.onProgressChanged(this@DiscreteSeekBar, value, fromUser)

            override fun onStartTrackingTouch(bar: SeekBar) = listener.onStartTrackingTouch(this@DiscreteSeekBar)

            override fun onStopTrackingTouch(bar: SeekBar) = listener.onStopTrackingTouch(this@DiscreteSeekBar)
        })
    }
}
