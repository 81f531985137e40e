/*
 * LiveEventBus event carrying the logged-in user's UserInfo as its only payload.
 */
package cn.briletia.gumpert.main.events

import cn.briletia.gumpert.main.model.beans.UserInfo

import com.jeremyliao.liveeventbus.core.LiveEvent

class UserLoginEvent(val user: UserInfo): LiveEvent
