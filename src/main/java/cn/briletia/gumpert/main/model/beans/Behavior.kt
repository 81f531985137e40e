/*
 * Wraps only an integer id, defaulting to zero, as a Serializable object.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class Behavior(var id:Int=0) : Serializable
