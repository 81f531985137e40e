/*
 * Bundles an address, item and spec lists, and payment settings; only pay_conf lacks a default and
 * must be passed.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

data class PayBean(
    var address: Address? = null,
    var address_target: String = "",
    var items: ArrayList<Item>? = null,
    var pay_conf: PayConf,
    var spec: ArrayList<Spec>? = null
) : Serializable
