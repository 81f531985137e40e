/*
 * Draws one row of the wallet list from either kind of record, choosing the fields by the record's
 * class: receipts show their settle date and no status, withdrawals their request time and status
 * text.
 */
package cn.briletia.gumpert.main.ui.account.can.adapter

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.BaseWalletRecord
import cn.briletia.gumpert.main.model.beans.ReceiptRecord
import cn.briletia.gumpert.main.model.beans.WithdrawalRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The wallet's records: receipts (settle date) and withdrawals (request time and status). */
class WalletRecordAdapter : BaseQuickAdapter<BaseWalletRecord, BaseViewHolder>(R.layout.item_wallet_record) {
    override fun convert(holder: BaseViewHolder, item: BaseWalletRecord) {
        // Each branch sets all four views, so a recycled row keeps no text from the record it
        // showed before.
        when (item) {
            is ReceiptRecord -> holder.setText(R.id.tv_title, item.title).setText(R.id.tv_time, item.rc_settle_at)
                .setText(R.id.tv_amount, item.amount_str).setText(R.id.tv_status, "")
            is WithdrawalRecord -> holder.setText(R.id.tv_title, item.title).setText(R.id.tv_time, item.created_at)
                .setText(R.id.tv_amount, item.amount_str).setText(R.id.tv_status, item.status_str)
        }
    }
}
