/*
 * Holds one wallet entry, keeping its amount both as a number and as display text.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 钱包收支明细
 * */
data class ReceiptRecord(
    var amount: Float = 0.0F,    // 金额数值
    var title: String = "",
    var amount_str: String = "",   // 金额字符串
    var rc_settle_at: String = "",  // 结算日期
    var target: String = ""
) : BaseWalletRecord, Serializable {

    /**
     * Always returns RECEIPT, so BaseWalletRecord handlers can tell this record kind apart.
     */
    override fun getType(): WalletRecordType {
        return WalletRecordType.RECEIPT
    }
}
