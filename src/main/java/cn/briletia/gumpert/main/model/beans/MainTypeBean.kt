/*
 * Serializable title with its recommended goods list; both default to empty.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class MainTypeBean(var title : String = "", var goods : ArrayList<RecommendGood> = arrayListOf()) : Serializable{
}
