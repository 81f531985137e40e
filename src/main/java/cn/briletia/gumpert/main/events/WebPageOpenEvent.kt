/*
 * LiveEventBus event carrying the URL of a web page to open.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

class WebPageOpenEvent(
        val url: String
) : LiveEvent
