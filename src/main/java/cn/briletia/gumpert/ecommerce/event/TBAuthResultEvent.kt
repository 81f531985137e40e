/*
 * LiveEventBus event carrying an auth outcome, with a page UUID tag, a success flag, result text
 * and a code.
 */
package cn.briletia.gumpert.ecommerce.event

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class TBAuthResultEvent(
        val pageTag: UUID,
        val isSuccess: Boolean,
        val result: String,
        val code: Int
) : LiveEvent
