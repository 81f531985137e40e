package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 提现设置的默认配置（POST api/merkava/withdrawal_config）：已绑定的账户（没有时为null）、
 * 可提现余额、单次限额和规则说明。
 */
data class WithdrawalConfig(
    var rc_account: WithdrawalAccountInfo? = null,
    var balance: Float = 0f,
    var limit: Float = 0f,
    var rule_desc: String = ""
) : Serializable
