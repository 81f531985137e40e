package cn.briletia.gumpert.main.model.beans

/**
 * <pre>
 * desc   : 用户信息 response
 * </pre>
 */
data class UserInfoResponse (
        var user_info: UserInfo? = null
) : java.io.Serializable
