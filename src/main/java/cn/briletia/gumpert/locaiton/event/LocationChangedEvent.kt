package cn.briletia.gumpert.locaiton.event

import android.location.Location

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Carries the device's new platform Location.
 */
class LocationChangedEvent(val location: Location) : LiveEvent
