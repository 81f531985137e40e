package app.core.base.common.util

/** Splits a count of seconds into hours, minutes and seconds. */
object CountdownSplitter {
    fun getHour(seconds: Int) = seconds / 3600
    fun getMinute(seconds: Int) = seconds % 3600 / 60
    fun getSecond(seconds: Int) = seconds % 60

    /** "HH:MM:SS", e.g. 3725 -> "01:02:05". */
    fun format(seconds: Int) = String.format("%02d:%02d:%02d", getHour(seconds), getMinute(seconds), getSecond(seconds))
}
