/*
 * Start and end longitude and latitude plus a destination name, defaulting to zero and empty.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class NavObject(
    var fromLng: Double = 0.0,
    var fromLat: Double = 0.0,
    var toLng: Double = 0.0,
    var toLat: Double = 0.0,
    var toName: String = ""
) : Serializable {
}
