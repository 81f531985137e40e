/*
 * Serializable wrapper around one goods list, which defaults to a new empty ArrayList for each
 * instance.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

data class HomeRecommendsGoods(
        var goods: ArrayList<RecommendGood> = ArrayList()
) : Serializable
