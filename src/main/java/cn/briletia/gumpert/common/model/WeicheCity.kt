/*
 * A city record with its province and optional coordinates, Java-serializable.
 */
package cn.briletia.gumpert.common.model

import java.io.Serializable

data class WeicheCity(
    var id: Int = 0,
    var city: String = "",
    var province: String = "",
    var longitude: Double? = null,
    var latitude: Double? = null
) : Serializable {
    /**
     * Copies each field of other into a new instance.
     */
    constructor(other: WeicheCity) : this(other.id, other.city, other.province, other.longitude, other.latitude)
}
