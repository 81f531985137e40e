/*
 * The two kinds of wallet record that getType reports.
 */
package cn.briletia.gumpert.main.model.beans

enum class WalletRecordType {
    RECEIPT,    // 奖券收入
    WITHDRAWAL  // 提现
}
