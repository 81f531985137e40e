/*
 * LiveEventBus event carrying the updated UserInfo as its only payload.
 */
package cn.briletia.gumpert.main.events

import cn.briletia.gumpert.main.model.beans.UserInfo

import com.jeremyliao.liveeventbus.core.LiveEvent

class UserInfoChangedEvent(val user: UserInfo): LiveEvent
