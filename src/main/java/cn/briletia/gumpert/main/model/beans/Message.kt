package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 消息bean实体类
 * */
data class Message(
        /** 消息Id */
        var id : Int = 0,

        /** 消息标题 */
        var title : String = "",

        /** 消息内容 */
        var content : String = "",

        /** 跳转目的地 */
        var target : String = "" ,

        /** 消息产生日期 */
        var created_at : String = "") : Serializable {
}
