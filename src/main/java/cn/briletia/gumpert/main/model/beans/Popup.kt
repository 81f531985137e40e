/*
 * Describes a popup and its button by size, position, image and target, all kept as strings
 * defaulting to empty.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class Popup(
    val btn_height: String = "",
    val btn_img: String = "",
    val btn_width: String = "",
    val btn_x: String = "",
    val btn_y: String = "",
    val code: String = "",
    val height: String = "",
    val icon: String = "",
    val target: String = "",
    val title: String = "",
    val width: String = ""
) : Serializable
