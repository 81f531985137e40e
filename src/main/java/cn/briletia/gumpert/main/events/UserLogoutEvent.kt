package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

/** The user signed out, or the server ended the session. */
class UserLogoutEvent : LiveEvent
