/*
 * Holds one address record with recipient name, phone and region fields; every property has a
 * default, so an empty instance can be built with no arguments, and Serializable lets it be passed
 * as one object.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class Address(var address: String = "",
                   var address_str: String = "",
                   var area: String = "",
                   var city: String = "",
                   var created_at: String = "",
                   var id: Int = 0,
                   var is_default: Int = 0,
                   var name: String = "",
                   var phone: String = "",
                   var province: String = "",
                   var status: Int = 0,
                   var updated_at: String = "",
                   var user_id: Int = 0): Serializable
