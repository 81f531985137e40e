package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 提现账户；id 与 account_way 是申请提现（withdrawals?amount&account_way&account_id）要带的值。
 */
data class WithdrawalAccountInfo(
    var id: Int = 0,
    var real_name: String = "",      // 真实姓名
    var account_number: String = "", // 收款账号
    var account_way: String = "alipay"
) : Serializable
