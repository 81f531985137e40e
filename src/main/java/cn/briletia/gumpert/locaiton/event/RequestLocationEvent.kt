/*
 * LiveEventBus event that requests a location and carries only a page UUID tag.
 */
package cn.briletia.gumpert.locaiton.event

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class RequestLocationEvent(val pageTag: UUID): LiveEvent
