package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 奖券收入明细的一页（api/merkava/rclist?page）。
 */
data class ReceiptInfo(
    var list: ArrayList<ReceiptRecord> = arrayListOf()
) : Serializable
