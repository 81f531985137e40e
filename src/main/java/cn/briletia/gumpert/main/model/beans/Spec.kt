/*
 * Serializable title paired with a unit list that defaults to null rather than empty.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class Spec(
    var title:String = "",
    var unit:ArrayList<String>? = null
):Serializable
