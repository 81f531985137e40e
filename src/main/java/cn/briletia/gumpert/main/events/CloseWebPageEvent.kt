/*
 * LiveEventBus event to close a web page by UUID tag, with an optional pageID.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class CloseWebPageEvent(
    val pageTag: UUID,
    val pageID: String = ""
) : LiveEvent
