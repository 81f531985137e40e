/*
 * One withdrawal request as the server sends it, with its amount, status and request time, shown
 * in the wallet list.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 一条提现记录；钱包明细里与 ReceiptRecord 并列。
 */
data class WithdrawalRecord(
    var id: Int = 0,
    var amount: Float = 0f,      // 金额数值
    var amount_str: String = "", // 金额字符串
    var title: String = "",
    var status: Int = 0,         // 0 审核中，1 已到账
    var status_str: String = "",
    var created_at: String = ""
) : BaseWalletRecord, Serializable {

    /**
     * Always WITHDRAWAL, so a mixed list of wallet records can tell this row from a receipt.
     */
    override fun getType(): WalletRecordType {
        return WalletRecordType.WITHDRAWAL
    }
}
