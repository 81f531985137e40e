/*
 * LiveEventBus event carrying the newly selected WeicheCity as its only payload.
 */
package cn.briletia.gumpert.locaiton.event

import cn.briletia.gumpert.common.model.WeicheCity

import com.jeremyliao.liveeventbus.core.LiveEvent

class SelectedCityChangedEvent(val city: WeicheCity) : LiveEvent
