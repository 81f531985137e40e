/*
 * Marks a wallet record as income or withdrawal, so one list holds both.
 */
package cn.briletia.gumpert.main.model.beans

/**
 * 钱包明细里的一条记录，按类型区分收入与提现。
 */
interface BaseWalletRecord {
    fun getType(): WalletRecordType
}
