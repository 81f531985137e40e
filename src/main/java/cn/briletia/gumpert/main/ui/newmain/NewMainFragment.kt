/*
 * Shows the home screen as a tab strip over a ViewPager2 of goods-class pages, built from the
 * HomePageInfo that HomeFragmentViewModel publishes. initView creates the adapter and tab mediator
 * and makes the first request; bindData's observer later rebuilds the page list from each
 * emission. Pull-to-refresh and the login, logout, user-info and city bus events all call
 * requestHomePageInfo again. The selected page index, the latest info and the last scroll alpha
 * together decide the opacity of iv_bkg_radius.
 */
package cn.briletia.gumpert.main.ui.newmain

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.events.UserLoginEvent
import cn.briletia.gumpert.main.events.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.HomePageInfo
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.home.HomeFragmentViewModel
import cn.briletia.gumpert.main.ui.newmain.adapter.NewMainPagerAdapter
import cn.briletia.gumpert.main.ui.newmain.event.HomeRecommendScrollEvent

import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus

import app.core.kit.common.router.Router
import app.core.lib.common.ext.view.hide
import app.core.lib.common.ext.view.show
import app.core.lib.common.ext.view.pager.setup
import ad.listener.AdManager
import app.ui.tabs.FullScreenAdListener
import app.ui.tabs.TabStyleListener
import app.ui.image.OverScrollHelper

import lib.ui.statusbar.util.StatusBarHelper

import kotlinx.android.synthetic.main.fragment_new_main.*

/**
 * 新版首页主框架
 */
class NewMainFragment : BaseAppFragment() {
    // Last alpha sent by the recommend-list scroll event. It is kept so that returning to page 0
    // restores it, and it starts at 0 to match the transparent background shown when a banner
    // exists.
    private var mAlpha = 0F

    // Latest emitted info. It is null until the first emission; its banner decides the background
    // alpha and its search_link feeds the search click.
    private var mInfo: HomePageInfo? = null

    // Index of the visible page. Only page 0 reacts to scroll alpha and allows pull-to-refresh.
    private var mSelectedPosition = 0

    // Assigned in initShowCaseViews. That must run before bindData's observer first fires, or
    // reading this property throws UninitializedPropertyAccessException.
    private lateinit var mShowcaseAdapter: NewMainPagerAdapter

    private val mViewModel by viewModels<HomeFragmentViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_main
    }

    override fun getPageName(): String {
        return "首页"
    }

    // Each user or city event calls autoRefresh, which fires the refresh listener set in initView
    // and so reloads the home data. Every observer is bound to this fragment's lifecycle.
    private fun initEventListener() {

        // 监听用户登录事件
        LiveEventBus.get(UserLoginEvent::class.java)
            .observe(this) {
                refresh_layout.autoRefresh()
            }

        // 监听用户退出登录事件
        LiveEventBus.get(UserLogoutEvent::class.java)
            .observe(this) {
                refresh_layout.autoRefresh()
            }

        // 监听用户信息变更事件
        LiveEventBus.get(UserInfoChangedEvent::class.java)
            .observe(this) {
                refresh_layout.autoRefresh()
            }

        // 监听用户选中的城市发生变化事件
        LiveEventBus.get(SelectedCityChangedEvent::class.java)
            .observe(this) {
                refresh_layout.autoRefresh()
            }

        // 监听首页推荐列表滚动事件
        LiveEventBus.get(HomeRecommendScrollEvent::class.java)
            .observe(this) {
                // Scroll events that arrive while another tab is selected are dropped, and mAlpha
                // is not updated for them. With a banner, an alpha of 0.4 becomes the background
                // alpha; without one the background stays at 1.
                if (mSelectedPosition == 0) {
                    mAlpha = it.alpha
                    if (mInfo?.banner != null) {
                        iv_bkg_radius.alpha = mAlpha
                    } else {
                        iv_bkg_radius.alpha = 1f
                    }
                }
            }
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    /**
     * 初始化陈列柜tab及ViewPager
     */
    private fun initShowCaseViews() {
        OverScrollHelper.disableOverScroll(showcase_view_pager)
        mShowcaseAdapter = NewMainPagerAdapter(this)
        showcase_view_pager.adapter = mShowcaseAdapter
        // The mediator needs the adapter already assigned. Each tab inflates the custom layout and
        // takes its title from the adapter at the same position.
        TabLayoutMediator(
            showcase_tab_layout,
            showcase_view_pager
        ) { tab, position ->
            tab.setCustomView(R.layout.item_view_new_main_tab)
            tab.customView?.let {
                val titleView = it.findViewById<TextView>(R.id.tv_tab_title)
                titleView.text = mShowcaseAdapter.getTitle(position)
            }

        }.attach()

        // 设置ViewPager背景透明度
        showcase_view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Leaving page 0 disables refresh and makes the background opaque. Coming back
            // re-enables refresh and restores mAlpha when a banner exists.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mSelectedPosition = position
                if (position == 0) {
                    refresh_layout.setEnableRefresh(true)
                    if (mInfo?.banner != null) {
                        iv_bkg_radius.alpha = mAlpha
                    } else {
                        iv_bkg_radius.alpha = 1f
                    }

                } else {
                    refresh_layout.setEnableRefresh(false)
                    iv_bkg_radius.alpha = 1f
                }
            }
        })
        // 设置样式监听
        showcase_tab_layout.addOnTabSelectedListener(TabStyleListener())
    }

    // Requests a full-screen video ad with the unit id from R.string.ad_inter. It is called only
    // from the resumed-launch block in initView.
    private fun showInter() {
        AdManager.loadFullScreenVideoWithUserId(
            "",
            requireActivity(),
            getString(R.string.ad_inter),
            FullScreenAdListener()
        )
    }

    override fun bindData() {
        showcase_view_pager.setup()
        mViewModel.homePageInfo.observe(this) {
            mInfo = it
            tv_search.text = it.search_text
            mShowcaseAdapter.setHomePageInfo(it)
            val fragments: MutableList<Fragment> = mutableListOf()
            val titles: MutableList<String> = mutableListOf()
            if (it.banner != null) {
                // Transparent at first with a banner, so that later scroll events fade it in.
                iv_bkg_radius.alpha = 0f
            } else {
                iv_bkg_radius.alpha = 1f
            }
            // ViewPager2 只接受大于 0 的预加载页数
            if (it.home_goods_class.isNotEmpty()) {
                showcase_view_pager.offscreenPageLimit = it.home_goods_class.size
            }
            if (it.home_goods_class.isNotEmpty()) {
                // Page height passed to every page. With several classes the tab strip is shown
                // and the full background height is used. With one class the tab strip is hidden
                // and its height is subtracted, for example 300 - 48 = 252. View heights read
                // before layout are 0.
                val target = if (it.home_goods_class.size > 1) {
                    showcase_tab_layout.show()
                    iv_bkg_radius.height
                } else {
                    val height = iv_bkg_radius.height - showcase_tab_layout.height
                    showcase_tab_layout.hide()
                    height
                }
                // The first class becomes the header page and receives top, left, right and
                // banner. Each later class becomes an item page. titles is filled in step, so
                // index i matches fragment i.
                it.home_goods_class.forEach { goodsClass ->
                    if (fragments.isEmpty()) {
                        val mainHeaderFragment =
                            NewMainHeaderFragment.newInstance(goodsClass, target)
                        mainHeaderFragment.initData(
                            it.top,
                            it.left,
                            it.right,
                            it.banner
                        )
                        fragments.add(
                            mainHeaderFragment
                        )
                    } else {
                        fragments.add(
                            NewMainItemFragment.newInstance(goodsClass, target)
                        )
                    }

                    titles.add(goodsClass.title)
                }
                // Runs only when classes exist, so an empty list leaves the previous pages in
                // place.
                mShowcaseAdapter.updateData(fragments, titles)
            }

        }
        // Success ends the refresh animation normally and failure ends it marked as failed. Other
        // states leave the refresh running.
        mViewModel.refreshStateLive.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    refresh_layout.finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    refresh_layout.finishRefresh(false)
                }
                else -> {

                }
            }
        }


    }

    override fun initView() {
        setNotch(ll_all, StatusBarHelper.getStatusBarHeight(this))
        // Must come before any homePageInfo emission, because the observer uses mShowcaseAdapter.
        initShowCaseViews()
        initEventListener()
        // First load. Later loads come from the refresh listener and the bus events.
        mViewModel.requestHomePageInfo()
        // 页面可见时展示插屏广告
        lifecycleScope.launchWhenResumed {
            showInter()
        }

        refresh_layout.setOnRefreshListener {
            mViewModel.requestHomePageInfo()
        }
    }

    override fun setListener() {
        super.setListener()
        ll_search.setOnClickListener {
            // Uses the link from the latest info. Before any info arrives, the empty fallback is
            // passed to the router.
            Router.open(requireContext(), mInfo?.search_link ?: "")

        }
    }


}
