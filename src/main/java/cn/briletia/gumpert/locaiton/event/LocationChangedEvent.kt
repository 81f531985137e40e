package cn.briletia.gumpert.locaiton.event

import android.location.Location

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Carries a platform Location object, despite the property name.
 */
class LocationChangedEvent(val aMapLocation: Location) : LiveEvent
