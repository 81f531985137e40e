/*
 * LiveEventBus event requesting an interstitial ad, carrying only a page UUID tag.
 */
package cn.briletia.gumpert.main.events

import com.jeremyliao.liveeventbus.core.LiveEvent

import java.util.UUID

class ShowInterstitialAdEvent(
        val pageTag: UUID
) : LiveEvent
