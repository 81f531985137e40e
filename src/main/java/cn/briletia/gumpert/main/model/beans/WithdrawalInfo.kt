package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 提现记录的一页（GET api/merkava/withdrawals?page）。
 */
data class WithdrawalInfo(
    var list: ArrayList<WithdrawalRecord> = arrayListOf()
) : Serializable
