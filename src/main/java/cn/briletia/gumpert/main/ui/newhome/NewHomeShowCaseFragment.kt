/*
 * Shows one showcase group's goods as a paged list with pull-to-refresh and load-more. initData
 * must supply the view model and group before loadData or bindData run, since both force-unwrap
 * the group. initView builds the list and starts an automatic refresh once the page is resumed.
 * Refresh and load-more both go through loadData, which asks the view model for the adapter's
 * current page. bindData observes this group's goods, appending each result, and observes the
 * refresh state to close the matching indicator.
 */
package cn.briletia.gumpert.main.ui.newhome

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.HomeShowcaseGroup
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import cn.briletia.gumpert.main.ui.newhome.adapter.NewHomeShowCaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.newhome.listeners.NewHomeShowCaseClickListener

class NewHomeShowCaseFragment : BaseAppFragment() {

    /**
     * Null until initData; every use goes through a safe call, so without it nothing is requested
     * or observed.
     */
    private var mViewModel: HomeShowcaseViewModel? = null
    private lateinit var mAdapter: NewHomeShowCaseAdapter
    /**
     * Set by initData; loadData and bindData use it with !!, so calling either before initData
     * throws.
     */
    private var mGroupInfo: HomeShowcaseGroup? = null

    /**
     * The page requested is whatever mAdapter.pageNumber holds at the time, so refresh and
     * load-more differ only by that counter.
     */
    private fun loadData() {
        // The group type goes to the view model as a string here, while getGoodsLiveData receives
        // it unconverted.
        mViewModel?.loadGoodsByPage(
            mGroupInfo!!.type.toString(),
            mGroupInfo!!.supplier_name,
            mAdapter.pageNumber,
            mGroupInfo!!.show_type
        )
    }

    override fun bindData() {
        // The live data is looked up by group type and supplier name, and each emitted list is
        // passed to appendData.
        mViewModel?.getGoodsLiveData(mGroupInfo!!.type, mGroupInfo!!.supplier_name)?.observe(this) { goodsList ->
            mAdapter.appendData(goodsList)
            // Once goods have arrived, pull-to-refresh is turned off for this page
            view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout)
                .setEnableRefresh(false)
        }

        // Failed states call the finish method with false so the layout shows a failure. Any other
        // state leaves the indicators untouched.
        mViewModel?.refreshStateLive?.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh(false)
                }
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                    view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore()
                }
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                    view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore(false)
                }
                else -> {
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_home_showcase


    /**
     * Called by the pager adapter right after constructing the fragment, before it is attached.
     */
    fun initData(viewModel: HomeShowcaseViewModel, groupInfo: HomeShowcaseGroup) {
        this.mViewModel = viewModel
        this.mGroupInfo = groupInfo
    }

    override fun getPageName() = "首页商品"

    override fun initView() {
        mAdapter = NewHomeShowCaseAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv_home_showcase).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_home_showcase).adapter = mAdapter
        // Start the first load once the page is resumed
        lifecycleScope.launchWhenResumed {
            view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).autoRefresh()
        }
        mAdapter.setItemClickListener(NewHomeShowCaseClickListener(this))
        // Load-more and refresh share loadData, so the same request path serves both gestures.
        view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setOnLoadMoreListener {
            loadData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setOnRefreshListener {
            loadData()
        }
    }

    override fun needImmersionBar() = false
}
