package cn.briletia.gumpert.common.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/** The app came back to the foreground after totalTime ms in the background. */
class AppForegroundEvent(val totalTime: Long) : LiveEvent

class AppBackgroundEvent : LiveEvent

/** The app came back to the foreground: time to look at the clipboard. */
class AppNeedClipboard : LiveEvent
