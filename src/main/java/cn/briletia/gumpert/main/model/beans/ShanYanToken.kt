/*
 * Wraps one token string in a serializable value that is empty by default.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class ShanYanToken(
    var token: String = ""
) : Serializable
