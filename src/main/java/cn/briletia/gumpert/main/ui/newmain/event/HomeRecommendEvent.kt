/*
 * A LiveEvent type with no payload, so subscribers react only to its arrival.
 */
package cn.briletia.gumpert.main.ui.newmain.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class HomeRecommendEvent : LiveEvent
