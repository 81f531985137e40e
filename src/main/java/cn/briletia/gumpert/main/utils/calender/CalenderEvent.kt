package cn.briletia.gumpert.main.utils.calender

/** A calendar reminder that a web page asks for, with the times the page gives. */
data class CalenderEvent(
    val startTime: Long,
    val title: String,
    val desc: String,
    val url: String,
    val endTime: Long,
    val remindTime: Long
)
