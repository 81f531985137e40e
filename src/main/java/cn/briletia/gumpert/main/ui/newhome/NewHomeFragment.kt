/*
 * Runs the home screen, with two banner carousels, a tabbed showcase pager and pull-to-refresh,
 * all filled from the HomeFragmentViewModel's home page info. initView builds the views and
 * bindData wires the observers; bindData reads mShowcaseAdapter, so it must run after initView has
 * assigned it. On first resume, event bus listeners are registered and a refresh starts. A refresh
 * asks the view model for data, and the observed result decides what is shown and when the spinner
 * stops. Banner clicks pass through checkUserStateAndJump before routing.
 */
package cn.briletia.gumpert.main.ui.newhome

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.events.UserLoginEvent
import cn.briletia.gumpert.main.events.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.model.beans.IUserStateRelayData
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.home.HomeFragmentViewModel
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import cn.briletia.gumpert.main.ui.home.adapter.HomeTopBannerAdapter
import cn.briletia.gumpert.main.ui.newhome.adapter.NewHomeShowCasePagerAdapter
import cn.briletia.gumpert.main.ui.privilege.dialog.PrivilegeCardRemindDialog

import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhpan.bannerview.BannerViewPager

import dialog.event.UserSession
import app.newhome.listeners.IconTabListener
import app.ui.image.OverScrollHelper
import app.core.kit.common.router.Router
import app.mobile.client.common.util.ScreenInfoUtil as DensityHelper
import app.base.util.view.ViewVisibility
import shared.kit.app.common.image.loader.ext.ImageBinder

import kotlinx.android.synthetic.main.fragment_home_new.*

class NewHomeFragment : BaseAppFragment() {

    // Fragment-scoped view model that supplies homePageInfo and refreshStateLive.
    private val mViewModel by viewModels<HomeFragmentViewModel>()

    override fun getPageName() = "首页"

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_new
    }

    // Checks are ordered login, then VIP, then route. An item needing both while logged out shows
    // the login, not the dialog. Nothing happens while the fragment has no activity.
    private fun checkUserStateAndJump(data: IUserStateRelayData) {
        activity?.let {
            if (data.needLogin() && !UserSession.isLogin()) {
                activity?.let { UserSession.login(it) }
            } else if (data.needVip() && !UserSession.isVip()) {
                PrivilegeCardRemindDialog().show(childFragmentManager, "privilege_dialog")
            } else {
                activity?.let { Router.open(it, data.targetUrl) }
            }
        }
    }

    override fun initView() {
        setNotch(ll_all, ImmersionBar.getStatusBarHeight(this))

        initBanners()

        initShowCaseViews()

        // This is the only place here that requests home page data; the autoRefresh calls
        // elsewhere reach the view model through this listener.
        refresh_layout.setOnRefreshListener {
            mViewModel.requestHomePageInfo()
        }
    }

    private fun initBanners() {

        // Both banners get the same setup. create() comes after every setting so the banner is
        // built with them.
        home_top_banner.disallowParentInterceptDownEvent(true)
        home_top_banner.setAdapter(HomeTopBannerAdapter())
        home_top_banner.setLifecycleRegistry(lifecycle)
        home_top_banner.setIndicatorHeight(DensityHelper.dp2px(home_top_banner, 2))
        home_top_banner.setIndicatorSliderWidth(DensityHelper.dp2px(home_top_banner, 15))
        // The position indexes the banner's current data, which refreshData fills with
        // CommonService items, so the cast holds for that data.
        home_top_banner.setOnPageClickListener { _, position ->
            val banner: CommonService = home_top_banner.data[position] as CommonService
            checkUserStateAndJump(banner)
        }
        home_top_banner.create()

        home_center_banner.disallowParentInterceptDownEvent(true)
        home_center_banner.setAdapter(HomeTopBannerAdapter())
        home_center_banner.setLifecycleRegistry(lifecycle)
        home_center_banner.setIndicatorHeight(DensityHelper.dp2px(home_center_banner, 2))
        home_center_banner.setIndicatorSliderWidth(DensityHelper.dp2px(home_center_banner, 15))
        home_center_banner.setOnPageClickListener { _, position ->
            val banner: CommonService = home_center_banner.data[position] as CommonService
            checkUserStateAndJump(banner)
        }
        home_center_banner.create()
    }

    // Login, logout, user info and city changes each trigger a full reload. observe(this) ties
    // each listener to the fragment's lifecycle.
    private fun initEventListener() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }

    }

    // Assigned in initViewShowCaseViews; any read before that throws.
    private lateinit var mShowcaseAdapter: NewHomeShowCasePagerAdapter

    private fun initShowCaseViews() {
        OverScrollHelper.disableOverScroll(showcase_view_pager)

        mShowcaseAdapter = NewHomeShowCasePagerAdapter(this)
        showcase_view_pager.adapter = mShowcaseAdapter


        // Builds a custom tab for each pager page from the adapter item at that position, using
        // its title and icon.
        TabLayoutMediator(showcase_tab_layout, showcase_view_pager) { tab, position ->
            tab.setCustomView(R.layout.item_view_new_home_showcase_tab)
            val view = tab.customView
            if (view != null) {
                val showcaseGroup = mShowcaseAdapter.getItem(position)
                showcaseGroup.let {
                    view.findViewById<TextView>(R.id.tv_tab_title).text = it.title
                    ImageBinder.bind(view.findViewById<AppCompatImageView>(R.id.iv_icon), it.icon)
                }
            }
        }.attach()

        showcase_tab_layout.addOnTabSelectedListener(IconTabListener())
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun bindData() {

        // The showcase adapter gets the HomeShowcaseViewModel, which is created lazily on this
        // first access, so declaring it at the end of the class is fine.
        mShowcaseAdapter.setViewModel(mShowcaseViewModel)
        //监听数据请求
        mViewModel.homePageInfo.observe(this) { homePageInfo ->

            if (homePageInfo.banners.isNotEmpty()) {
                (home_top_banner as BannerViewPager<CommonService>).refreshData(homePageInfo.banners)
                // The top banner shows only when the response has banners, otherwise it is hidden.
                ViewVisibility.show(home_top_banner)
            } else {
                ViewVisibility.hide(home_top_banner)
            }

            // The center banner and the ad container fl_banner fill the same slot: tabs present
            // shows the banner and hides the ads, no tabs does the reverse.
            if (homePageInfo.tabs.isNotEmpty()) {
                (home_center_banner as BannerViewPager<CommonService>).refreshData(homePageInfo.tabs)
                ViewVisibility.show(home_center_banner)

                ViewVisibility.hide(fl_banner)

            } else {
                showAdContainer()
                ViewVisibility.hide(home_center_banner)
            }

            // An empty list leaves the adapter's earlier pages in place. The tab strip needs two
            // or more groups; with exactly one, the tabs hide but the page still updates.
            if (homePageInfo.home_goods_class.isNotEmpty()) {

                if (homePageInfo.home_goods_class.size > 1) {
                    ViewVisibility.show(showcase_tab_layout)
                } else {
                    ViewVisibility.hide(showcase_tab_layout)
                }

                mShowcaseAdapter.updateData(homePageInfo.home_goods_class)
            }

            // The listener is replaced on each emission, so search opens the latest search_link.
            ll_search.setOnClickListener {
                Router.open(requireContext(), homePageInfo.search_link)
            }
        }

        // Only success and failure stop the spinner, and finishRefresh(false) marks the refresh as
        // failed. Other states leave it running.
        mViewModel.refreshStateLive.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    refresh_layout.finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    refresh_layout.finishRefresh(false)
                }
                else -> {}
            }
        }

        // The block runs once, on the first resume, and finishes, so later resumes neither
        // register the listeners again nor reload.
        lifecycleScope.launchWhenResumed {
            initEventListener()

            refresh_layout.autoRefresh()
        }
    }

    private fun showAdContainer() {
        ViewVisibility.show(fl_banner)
    }

    private val mShowcaseViewModel by viewModels<HomeShowcaseViewModel>()
}
