package cn.briletia.gumpert.main.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.briletia.gumpert.main.R

/**
 * The "get SMS code" button: startCount() disables it and counts 60 s down in its text, then it
 * is enabled again with its first text; reset() ends the count at once.
 */
class TimeCountTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val idleText: CharSequence = text.ifEmpty { context.getString(R.string.sms_code_get) }
    private var timer: CountDownTimer? = null

    init {
        text = idleText
    }

    fun startCount() {
        timer?.cancel()
        isEnabled = false
        timer = object : CountDownTimer(COUNT_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = context.getString(R.string.sms_code_count, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() = reset()
        }.start()
    }

    fun reset() {
        timer?.cancel()
        timer = null
        isEnabled = true
        text = idleText
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        const val COUNT_MILLIS = 60_000L
    }
}
