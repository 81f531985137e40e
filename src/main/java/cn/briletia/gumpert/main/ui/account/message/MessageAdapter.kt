/*
 * Binds one message row: its title, text and creation time.
 */
package cn.briletia.gumpert.main.ui.account.message

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.Message
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MessageAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_message) {
    /**
     * Each setText returns the holder, so the three calls chain.
     */
    override fun convert(holder: BaseViewHolder, item: Message) {
        holder.setText(R.id.tv_title, item.title).setText(R.id.tv_content, item.content).setText(R.id.tv_time, item.created_at)
    }
}
