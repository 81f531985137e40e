/*
 * Serializable data holder; id defaults to 0, and privileges defaults to null rather than to an
 * empty list.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

data class HomePrivilegeGroup(
        var id: Int = 0,
        var name: String = "",
        var privileges: ArrayList<Privilege>? = null
) : Serializable
