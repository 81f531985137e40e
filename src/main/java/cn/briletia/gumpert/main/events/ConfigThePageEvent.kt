/*
 * LiveEventBus page-configuration event keyed by a UUID tag, with an optional pageID.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class ConfigThePageEvent(
    val pageTag: UUID,
    val pageID: String = ""
) : LiveEvent
