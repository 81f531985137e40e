/*
 * LiveEventBus pop-dialog event carrying a page UUID tag and a pageType string.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class ShowPopDialog(
        val pageTag: UUID,
        val pageType: String
) : LiveEvent
