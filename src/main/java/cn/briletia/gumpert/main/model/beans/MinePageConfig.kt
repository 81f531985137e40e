package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 *@Description: 我的配置数据
 */
data class MinePageConfig(
        var user_info: UserInfo? = null,
        var hot_tabs: List<CommonService>? = emptyList(),
        var operate_icons: List<CommonService>? = emptyList(),
        var unread_msg: Int = 0,                                // 消息未读数量
        var card_title: String = "开启特权生活～",              // 身份卡标题
        var card_desc: String = "吃喝玩乐买，天天4折起",        // 身份卡描述
        var card_target: String = "",                           // 身份卡目标页
        var card_str: String = "",                              // 身份描述
        var operate_banner: CommonService? = null,                          //运营广告位
        var operate_banner2: CommonService? = null                          //运营广告位2

) : Serializable {}
