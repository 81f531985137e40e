/*
 * Three integer payment settings, each defaulting to zero when not supplied.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class PayConf(
    var default_pay: Int = 0,
    var wx_open: Int = 0,
    var zfb_open: Int = 0
) : Serializable
