package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 创建或修改提现账户（POST / PUT api/merkava/rc_account）后的账户。
 */
data class WithdrawalAccountEditResponse(
    var rc_account: WithdrawalAccountInfo? = null
) : Serializable
