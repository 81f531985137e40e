package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

/** The app's config from the server has come (or come again). */
class AppConfigReadyEvent : LiveEvent
