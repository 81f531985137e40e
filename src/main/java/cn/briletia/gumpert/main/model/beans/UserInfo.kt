package cn.briletia.gumpert.main.model.beans

/**
 * <pre>
 * desc   : 用户信息实体类
 * </pre>
 */
data class UserInfo (
        var id: Int = 0,// 用户id
        var nickname: String = "",// 用户昵称
        var head_img: String = "",// 头像
        var phone: String = "",// 电话
        var source:String = "",//渠道来源
        var is_show_card:Boolean = false,//是否展示卡片
        var user_type:Int = 1,//会员类型
        var type:Int = 1, //是否展示代言码
        var card_no: String = "",// 卡号
        var valid_start_at: String = "", // 有效期开时间
        var valid_end_at: String = "", // 有效期结束时间
        var valid_end_str: String = "", // 过期描述
        var vip_status: Int = 0, // 会员状态
        var status: Int = 0 // 汽车之家会员状态
) : java.io.Serializable
