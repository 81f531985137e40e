/*
 * LiveEventBus event with new WebShareContent, where shareNow flags whether to share at once.
 */
package cn.briletia.gumpert.main.events

import cn.briletia.gumpert.main.model.beans.WebShareContent

import com.jeremyliao.liveeventbus.core.LiveEvent

class WebShareContentUpdateEvent(
    val webShareContent: WebShareContent,
    val shareNow: Boolean
) : LiveEvent
