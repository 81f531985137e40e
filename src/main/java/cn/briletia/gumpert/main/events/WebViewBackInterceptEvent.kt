/*
 * LiveEventBus event tagged with a page UUID that sets the back-press interception and immediate
 * go-back flags.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class WebViewBackInterceptEvent(
    val pageTag: UUID,
    val needIntercept: Boolean,
    val goBackNow: Boolean
) : LiveEvent
