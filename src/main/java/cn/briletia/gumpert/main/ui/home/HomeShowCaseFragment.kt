/*
 * Shows one showcase group's goods in a two-column grid with pull-to-refresh and load-more.
 * initData must supply the view model and group before bindData or loadData run, because both
 * dereference mGroupInfo with !!. Refresh and load-more both call loadData, which requests the
 * adapter's current pageNumber. Pages arrive through the group's keyed LiveData and are appended
 * to the adapter. The view model's shared refreshState closes the refresh or load-more spinner.
 */
package cn.briletia.gumpert.main.ui.home

import androidx.recyclerview.widget.GridLayoutManager

import cn.briletia.gumpert.common.base.BaseViewModel.RefreshState
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.HomeShowcaseGroup
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.newhome.adapter.NewHomeShowCaseAdapter as HomeShowCaseAdapter

import kotlinx.android.synthetic.main.fragment_home_showcase.*

import app.home.showcase.HomeShowCaseClickListener

class HomeShowCaseFragment : BaseAppFragment() {
    private lateinit var mAdapter: HomeShowCaseAdapter
    /**
     * Stays null until initData runs. Until then the calls made through ?. do nothing.
     */
    private var mViewModel: HomeShowcaseViewModel? = null
    private var mGroupInfo: HomeShowcaseGroup? = null

    override fun getPageName(): String = "首页商品"


    private fun loadData() {
        mViewModel?.loadGoodsByPage(
            mGroupInfo!!.type.toString(),
            mGroupInfo!!.supplier_name,
            mAdapter.pageNumber,
            mGroupInfo!!.show_type
        )
    }

    override fun bindData() {
        // The LiveData is looked up by this group's type and supplier, so only this group's pages
        // reach this adapter.
        mViewModel?.getGoodsLiveData(mGroupInfo!!.type, mGroupInfo!!.supplier_name)?.observe(this, { data ->
            mAdapter.appendData(data)
            // Pull-to-refresh is turned off once the first data arrives, which leaves only
            // load-more.
            showcase_refresh_layout.setEnableRefresh(false)
        })
        // Any state not matched below, such as REFRESHING, is ignored.
        mViewModel?.refreshState?.observe(this, {
            when (it) {
                RefreshState.REFRESH_SUCCESS -> {
                    showcase_refresh_layout.finishRefresh()
                }
                RefreshState.REFRESH_FAILED -> {
                    showcase_refresh_layout.finishRefresh(false)
                }
                RefreshState.LOAD_MORE_SUCCESS -> {
                    showcase_refresh_layout.finishLoadMore()
                }
                RefreshState.LOAD_MORE_FAILED -> {
                    showcase_refresh_layout.finishLoadMore(false)
                }
                else -> {
                }
            }
        })
    }

    fun initData(viewModel: HomeShowcaseViewModel, groupInfo: HomeShowcaseGroup) {
        mViewModel = viewModel
        mGroupInfo = groupInfo
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_showcase
    }

    override fun initView() {
        // mAdapter is lateinit and onResume reads itemCount, so this must run before onResume.
        mAdapter = HomeShowCaseAdapter()
        rv_home_showcase.layoutManager = GridLayoutManager(context, 2)
        rv_home_showcase.adapter = mAdapter
        mAdapter.setItemClickListener(HomeShowCaseClickListener(this))
        showcase_refresh_layout.setOnLoadMoreListener { loadData() }
        showcase_refresh_layout.setOnRefreshListener { loadData() }
    }

    override fun needImmersionBar(): Boolean = false

    override fun onResume() {
        super.onResume()
        // A fragment that already has items is not reloaded when it resumes. autoRefresh fires the
        // refresh listener, which calls loadData.
        if (mAdapter.itemCount == 0) {
            showcase_refresh_layout.autoRefresh()
        }
    }
}
