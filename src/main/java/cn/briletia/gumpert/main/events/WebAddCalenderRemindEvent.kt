/*
 * LiveEventBus event asking to add a calendar reminder, carrying a page UUID tag and the
 * CalenderEvent.
 */
package cn.briletia.gumpert.main.events

import cn.briletia.gumpert.main.utils.calender.CalenderEvent

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class WebAddCalenderRemindEvent(
    val pageTag: UUID,
    val calenderEvent: CalenderEvent
) : LiveEvent
