/*
 * Serializable payload for an event dialog; popup defaults to null, so readers must handle its
 * absence.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class EventDialogInfo(
        val num: Int = 0,
        val popup: Popup? = null,
        var amount: String = "",
        var text: String = "",
        var target: String = "", //目标地址
        var icon: String = "" //图标地址
) : Serializable
