/*
 * LiveEventBus event to refresh a web page by UUID tag, with an optional pageID.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class RefreshWebPageEvent(
        val pageTag: UUID,
        val pageID: String = ""
) : LiveEvent
