/*
 * LiveEventBus event carrying a new address string as its only payload.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

class ChangeAddress(
        val address: String
): LiveEvent
