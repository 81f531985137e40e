/*
 * Shows a subsidy page with a header built from homeViewModel.subsidyInfo and a two-column grid of
 * goods paged through showcaseViewModel. A pull-to-refresh reloads the header, resets the
 * adapter's page and requests the first goods page. A load-more gesture requests goods for
 * whatever page the adapter currently holds. onShowcaseLoaded replaces or appends rows depending
 * on that same page value. Both view models report through refreshStateLive, and a single handler
 * ends the refresh or load-more spinner for either of them.
 */
package cn.briletia.gumpert.main.ui.benefits

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.shape.view.ShapeTextView
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.common.widgets.AdjustableImageView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.model.beans.SnappedPageInfo
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.goods.adapter.RecommendGoodsAdapter
import cn.briletia.gumpert.main.ui.home.HomeFragmentViewModel
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import cn.briletia.gumpert.main.ui.goods.GoodsShopBean

import app.core.kit.common.router.Router
import app.core.lib.common.ext.view.hide
import app.core.lib.common.ext.view.show
import app.core.base.common.util.ext.image.load

import lib.ui.statusbar.util.StatusBarHelper

/**
 * 福利金页面
 *
 */
class BenefitsActivity : BaseAppActivity() {
    /**
     * Both view models are scoped to this activity; homeViewModel supplies the header data, and
     * showcaseViewModel supplies the goods list.
     */
    private val homeViewModel by viewModels<HomeFragmentViewModel>()
    private val showcaseViewModel by viewModels<HomeShowcaseViewModel>()

    /**
     * The adapter's page counter is shared state: requestShowcase sends it, and onShowcaseLoaded
     * reads it to choose between replacing and appending.
     */
    private val adapter by lazy { RecommendGoodsAdapter() }

    override fun getLayoutId() = R.layout.activity_benefits

    override fun getPageName() = "补贴金"

    override fun initView() {
        ImmersionBar.with(this, false)
            .statusBarColor(R.color.color_trans)
            .statusBarDarkFont(true).init()
        // Passes the status bar height along with the root layout, because the bar above was made
        // transparent.
        fitStatusBar(findViewById<ConstraintLayout>(R.id.cons_all), StatusBarHelper.getStatusBarHeight(this))
        findViewById<RecyclerView>(R.id.rv_home_showcase).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_home_showcase).adapter = adapter
        // The refresh waits until the activity is resumed; autoRefresh fires the refresh listener,
        // so the first load goes through onRefresh.
        lifecycleScope.launchWhenResumed {
            findViewById<SmartRefreshLayout>(R.id.smart).autoRefresh()
        }
    }

    override fun setListener() {
        super.setListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClicked(it)
        }
        findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener {
            onRefresh(it)
        }
        findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener {
            onLoadMore(it)
        }
        findViewById<ShapeTextView>(R.id.btn_use).setOnClickListener {
            onUseClicked(it)
        }
        // The adapter's data list is later cast to GoodsShopBean, which matches what
        // onShowcaseLoaded puts into it.
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(
                adapter,
                view,
                position
            )
        }
    }

    override fun bindData() {
        // Either view model's refresh state can finish the spinner, so whichever reports first
        // ends it.
        showcaseViewModel.recommendGoods.observe(this, Observer { onShowcaseLoaded(it) })
        homeViewModel.subsidyInfo.observe(this, Observer { bindPageInfo(it) })
        homeViewModel.refreshStateLive.observe(
            this, Observer { onRefreshStateChanged(it) })
        showcaseViewModel.refreshStateLive.observe(this, Observer { onRefreshStateChanged(it) })
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items with itemType 1 open the good's target, and all other item types open the ad's
        // target; a missing target becomes an empty string.
        val data = adapter.data[position] as GoodsShopBean
        if (data.itemType == 1) {
            Router.open(this, data.good?.target ?: "")
        } else {
            Router.open(this, data.goodAd?.target ?: "")
        }
    }

    private fun onOrderClicked(info: SnappedPageInfo, view: View) {
        // icon1 is non-null here because bindPageInfo only attaches this listener when icon1 is
        // present; the same holds for icon2 and icon3 below.
        Router.open(this, info.icon1!!.target)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    // 去使用
    private fun onUseClicked(view: View) {
        // Collapsing the app bar scrolls the header out of view and leaves the goods grid showing.
        findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false)
    }

    private fun onPlayClicked(info: SnappedPageInfo, view: View) {
        Router.open(this, info.icon2!!.target)
    }

    private fun onAfterSalesClicked(info: SnappedPageInfo, view: View) {
        Router.open(this, info.icon3!!.target)
    }

    /**
     * Wraps each RecommendGood in a GoodsShopBean; for example, three goods on page 1 become the
     * whole list, while three goods on page 2 are added after the existing rows.
     */
    private fun onShowcaseLoaded(list: ArrayList<RecommendGood>) {
        val adItems = ArrayList<GoodsShopBean>()
        for (recommendGood in list) {
            adItems.add(GoodsShopBean(recommendGood))
        }
        // the first page replaces the list, later pages are appended
        if (adapter.page == 1) {
            adapter.setNewInstance(adItems)
        } else {
            adapter.addData(adItems)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // The header reload and the goods request run independently. resetPage must run before
        // requestShowcase so that the request and the later replace check both see the reset page.
        homeViewModel.loadSubsidyInfo()
        adapter.resetPage()
        requestShowcase()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more does not change the page itself; it sends whatever page the adapter holds at
        // that moment.
        requestShowcase()
    }

    private fun requestShowcase() {
        // The goods query always asks for the "subsidy" and "self_shop" lists with show_type 2;
        // only the page number varies.
        showcaseViewModel.loadGoodsByPage("subsidy",
            "self_shop", page = adapter.page, show_type = 2)
    }

    private fun bindPageInfo(info: SnappedPageInfo) {
        LogUtils.d(info)
        findViewById<AdjustableImageView>(R.id.iv_title).load(info.title_img)
        findViewById<ImageView>(R.id.iv_title_left).load(info.left_img)
        findViewById<ImageView>(R.id.iv_title_center).load(info.center_img)
        findViewById<ImageView>(R.id.iv_title_right).load(info.right_img)
        findViewById<ImageView>(R.id.iv_subtitle).load(info.slogan_img)
        // The 元 suffix is appended before formatting, so StringUtils.formatAmount receives the
        // amount and unit together.
        findViewById<TextView>(R.id.tv_benefits_money).text =
            StringUtils.formatAmount("${info.amount}元")
        findViewById<TextView>(R.id.tv_expirationDate).text = info.valid_at
        findViewById<ShapeTextView>(R.id.tv_center_title).text = info.desc
        // Each of the three links is shown only when its icon exists. The click listener captures
        // this info, so a later bind replaces it with the newer data.
        if (info.icon1 != null) {
            findViewById<TextView>(R.id.tv_order).show()
            findViewById<TextView>(R.id.tv_order).setOnClickListener { onOrderClicked(info, it) }
        } else {
            findViewById<TextView>(R.id.tv_order).hide()
        }
        if (info.icon2 != null) {
            findViewById<TextView>(R.id.tv_play).show()
            findViewById<TextView>(R.id.tv_play).setOnClickListener { onPlayClicked(info, it) }
        } else {
            findViewById<TextView>(R.id.tv_play).hide()
        }
        if (info.icon3 != null) {
            findViewById<TextView>(R.id.tv_after_sales).show()
            findViewById<TextView>(R.id.tv_after_sales).setOnClickListener {
                onAfterSalesClicked(
                    info,
                    it
                )
            }
        } else {
            findViewById<TextView>(R.id.tv_after_sales).hide()
        }
    }

    /**
     * Refresh and load-more outcomes stop their spinner; false shows it as failed. Other states,
     * including null, leave the layout as it is.
     */
    private fun onRefreshStateChanged(state: BaseViewModel.RefreshState?) {
        // Success and failure each finish the matching spinner, and passing false marks the
        // attempt as failed.
        when (state) {
            BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            }
            BaseViewModel.RefreshState.REFRESH_FAILED -> {
                findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh(false)
            }
            BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
            }
            BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore(false)
            }
            else -> {
            }
        }
    }

    override fun needImmersionBar() = false
}
