/*
 * A LiveEvent type that carries one alpha float to its subscribers.
 */
package cn.briletia.gumpert.main.ui.newmain.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class HomeRecommendScrollEvent(val alpha: Float) : LiveEvent
