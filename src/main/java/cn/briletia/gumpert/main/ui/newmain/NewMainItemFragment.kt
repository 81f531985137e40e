/*
 * Shows a two-column grid of recommended goods for one showcase group, with pull-to-refresh and
 * load-more paging. The group and a top padding come in through the arguments, and initView reads
 * them into mGroupInfo, which the listeners and observers then use. Each refresh or load-more asks
 * the view model for goods at the adapter's current page. The recommendGoods observer fills the
 * adapter, and refreshState closes the matching spinner.
 */
package cn.briletia.gumpert.main.ui.newmain

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.HomeShowcaseGroup
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.goods.adapter.RecommendGoodsAdapter
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import app.goods.pay.GoodsShopItem
import app.core.kit.common.router.Router
import kotlinx.android.synthetic.main.fragment_new_main_item.*

class NewMainItemFragment : BaseAppFragment() {
    companion object {
      const   val PADDINGTOP = "paddingTop"
        /**
         * The group is stored as a Serializable under "item" and the padding under PADDINGTOP, and
         * initView reads both back with the same keys.
         */
        fun newInstance(item: HomeShowcaseGroup, paddingTop: Int): NewMainItemFragment {
            val bundle = Bundle()
            bundle.putSerializable("item", item)
            bundle.putInt(PADDINGTOP, paddingTop)
            val fragment = NewMainItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Set in initView and read by the listeners and the goods observer; reading it before initView
    // has run throws.
    lateinit var mGroupInfo: HomeShowcaseGroup
    private val mViewModel by viewModels<HomeShowcaseViewModel>()
    private val mAdapter by lazy { RecommendGoodsAdapter() }

    override fun getPageName() = ""

    override fun getLayoutId() = R.layout.fragment_new_main_item

    override fun bindData() {
        // Each emitted list is wrapped as goods items; on page 1 it replaces the adapter data, and
        // on later pages it is appended.
        mViewModel.recommendGoods.observe(this) {
            val goods = arrayListOf<GoodsShopItem>()
            for (good in it) {
                goods.add(GoodsShopItem(good))
            }
            if (mAdapter.page == 1) {
                if (mGroupInfo.class_activity != null) {
                    // the group's activity entry goes in as the second item of the first page, or
                    // as the only one when the page is empty
                    goods.add(minOf(1, goods.size), GoodsShopItem(goodAd = mGroupInfo.class_activity, itemType = 2))
                }
                mAdapter.setNewData(goods)
            } else {
                mAdapter.addData(goods)
            }
        }
        // Each state ends only its own spinner, where false marks the load as failed; any other
        // state is ignored.
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    refresh_layout.finishRefresh()
                }
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                    refresh_layout.finishLoadMore()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    refresh_layout.finishRefresh(false)
                }
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                    refresh_layout.finishLoadMore(false)
                }
                else -> {
                }
            }
        }
    }

    override fun initView() {
        // This throws if the "item" argument is missing, because null cannot be cast to the
        // non-null group type.
        mGroupInfo = arguments?.getSerializable("item") as HomeShowcaseGroup
        // The 200 default applies only when there are no arguments at all; a bundle without the
        // key gives 0.
        fl_all.setPadding(0, arguments?.getInt(PADDINGTOP) ?: 200, 0, 0)
        // The refresh waits until the page is resumed, and it fires the refresh listener that
        // loads the first page.
        lifecycleScope.launchWhenResumed {
            refresh_layout.autoRefresh()
        }
        rv_goods.layoutManager = GridLayoutManager(requireContext(), 2)
        rv_goods.adapter = mAdapter
    }

    override fun setListener() {
        super.setListener()
        refresh_layout.setOnLoadMoreListener {
            mViewModel.loadGoodsByPage(mGroupInfo.type.toString(), mGroupInfo.supplier_name, mAdapter.page, mGroupInfo.show_type)
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as GoodsShopItem
            // type 1 is a goods entry, anything else an activity entry
            if (item.itemType == 1) {
                // A null target is passed on as an empty string.
                Router.open(requireContext(), item.good?.target ?: "")
            } else {
                Router.open(requireContext(), item.goodAd?.target ?: "")
            }
        }
        refresh_layout.setOnRefreshListener {
            // The adapter is reset before the request, so the page sent is the reset one and the
            // observer replaces the list rather than appending to it.
            mAdapter.clearAndReset()
            mViewModel.loadGoodsByPage(mGroupInfo.type.toString(), mGroupInfo.supplier_name, mAdapter.page, mGroupInfo.show_type)
        }
    }

    override fun needImmersionBar(): Boolean {
        return false
    }
}
