/*
 * Holds one service entry for IUserStateRelayData consumers, giving its target URL and deriving
 * login and VIP requirements from limit_user_type.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class CommonService(
    var icon: String = "",
    var icon2: String = "",
    var second: Int = 0,
    var target: String = "",
    var subtitle: String = "",
    var sub_title: String = "",
    var btn: String = "",
    var desc: String = "",
    var flag: String = "",
    var title: String = "",
    var limit_user_type: Int = 0
) : Serializable, IUserStateRelayData {
    override fun getTargetUrl(): String = target
    // login is required for type 0 and for every type above 1
    override fun needLogin(): Boolean = limit_user_type > 1 || limit_user_type == 0
    /**
     * Example: type 1 needs neither, type 2 needs login only, and type 3 or higher needs both
     * login and VIP.
     */
    override fun needVip(): Boolean = limit_user_type > 2
}
