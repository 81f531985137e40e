package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 消息分组bean实体类
 * */
data class MessageGroup (
        var messages : ArrayList<Message> = arrayListOf()) : Serializable{
}
