/*
 * LiveEventBus signal with no payload, so its arrival is the whole message.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

class TaoTaoDialogClose: LiveEvent
