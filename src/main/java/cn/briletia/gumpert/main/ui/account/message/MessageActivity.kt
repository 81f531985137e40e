/*
 * Lists the user's messages with pull-to-refresh and load-more, both running through load. Page 1
 * replaces the list and ends a refresh; a later page is appended. page holds the last page that
 * loaded, so load-more always asks for the one after it.
 */
package cn.briletia.gumpert.main.ui.account.message

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AccountRepository
import app.core.kit.common.router.Router
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import shared.core.app.common.util.ext.showToast

/** The user's messages, newest first, a page at a time; a message with a target opens it. */
class MessageActivity : BaseAppActivity() {

    private val adapter = MessageAdapter()
    /**
     * Set only after a successful load, so a failed load-more repeats the same page.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_message

    override fun getPageName(): String = "消息"

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_messages).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_messages).adapter = adapter
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val smart = findViewById<SmartRefreshLayout>(R.id.smart)
        // A refresh always starts again from page 1.
        smart.setOnRefreshListener { load(1) }
        smart.setOnLoadMoreListener { load(page + 1) }
        adapter.setOnItemClickListener { _, _, position ->
            val target = adapter.getItem(position).target
            if (target.isNotEmpty()) Router.open(this, target)
        }
    }

    override fun bindData() {
        load(1)
    }

    /** Page 1 replaces the list, a later page is added to it. */
    private fun load(toPage: Int) {
        lifecycleScope.launch {
            val result = AccountRepository.getMessageGroups(toPage)
            val smart = findViewById<SmartRefreshLayout>(R.id.smart)
            if (result is APIResult.Success) {
                val list = result.data.messages
                page = toPage
                if (toPage == 1) {
                    adapter.setList(list)
                    smart.finishRefresh()
                    // Re-enables load-more after an earlier empty page ended it.
                    smart.resetNoMoreData()
                } else {
                    adapter.addData(list)
                }
                // An empty page ends paging, e.g. page 2 with no messages turns load-more off.
                if (list.isEmpty()) smart.finishLoadMoreWithNoMoreData() else smart.finishLoadMore()
            } else {
                // The same load serves refresh and load-more, so both indicators are stopped as
                // failed.
                smart.finishRefresh(false)
                smart.finishLoadMore(false)
                (result as? APIResult.Error)?.let { showToast(it.exception.msg) }
            }
        }
    }
}
