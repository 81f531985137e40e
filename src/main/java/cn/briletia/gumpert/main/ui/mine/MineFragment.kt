/*
 * Runs the personal-center page: the account header, a VIP card, a grid of service icons, a paged
 * grid of recommended goods, a banner ad, and a title bar that fades in as the app bar collapses.
 * initView sets up the views and asks mMineViewModel for the page config and mViewModel for the
 * first goods page. bindData observes both: a new config goes through fillMinePageConfigData,
 * which stores any user info in UserSession and redraws the header through switchAccountState.
 * Login, logout and pull-to-refresh load the config again. One shared observer turns both view
 * models' refresh states into the refresh layout's finish calls.
 */
package cn.briletia.gumpert.main.ui.mine

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.base.BaseViewModel
import app.core.lib.common.ext.view.gone
import app.core.base.common.util.ext.image.loadImage
import app.core.base.common.util.ext.image.loadImageResource
import app.core.lib.common.ext.view.visible
import app.core.kit.common.router.Router
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import ad.listener.AdManager
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.events.UserLoginEvent
import cn.briletia.gumpert.main.events.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.model.beans.MinePageConfig
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.account.setting.SettingsActivity
import app.goods.pay.GoodsShopItem
import cn.briletia.gumpert.main.ui.goods.adapter.RecommendGoodsAdapter
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import cn.briletia.gumpert.main.ui.mine.adapter.MineServicesAdapter
import cn.briletia.gumpert.main.ui.mine.adapter.MineTabsAdapter
import dialog.event.UserSession
import cn.briletia.gumpert.main.utils.LetSaveRouter
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_mine.*
import app.mobile.client.common.util.ScreenInfoUtil
import kotlin.math.min

/**
 * 个人中心页面
 */
class MineFragment : BaseAppFragment(), MineTabsAdapter.OnMineTabClickListener,
    MineServicesAdapter.OnServiceItemClickListener {

    override fun getLayoutId() = R.layout.fragment_mine
    /**
     * Scoped to this fragment; supplies the page config, and its refreshState feeds the shared
     * refresh observer.
     */
    private val mMineViewModel: MineViewModel by viewModels()
    /**
     * Built when the fragment is constructed, with the fragment as its click listener, so service
     * taps arrive at onServiceClicked.
     */
    val mServiceAdapter = MineServicesAdapter(this@MineFragment)
    override fun getPageName() = "个人中心页"
    /**
     * Supplies only the recommended goods list and its own refresh state; this fragment uses it
     * for nothing else.
     */
    private val mViewModel: HomeShowcaseViewModel by viewModels()
    private val mAdapter: RecommendGoodsAdapter by lazy { RecommendGoodsAdapter() }
    /**
     * 数据填充
     */
    private fun fillMinePageConfigData(minePageConfig: MinePageConfig) {
        btn_buy_card.loadImage(minePageConfig.card_str)
        // The unread dot follows each newly loaded config, so a dot hidden by a tap comes back
        // when a later config still reports unread_msg above 0.
        if (minePageConfig.unread_msg > 0) {
            sticky_message_point_view.visible()
        } else {
            sticky_message_point_view.gone()
        }
        // A null or empty icon list hides the whole grid, so the adapter keeps its old services
        // until a later config brings a non-empty list.
        if (!minePageConfig.operate_icons.isNullOrEmpty()) {
            services_recycler_view.visible()
            mServiceAdapter.setServices(minePageConfig.operate_icons!!)
        } else {
            services_recycler_view.gone()
        }

        val userInfo = minePageConfig.user_info
        // Only a config that carries user_info replaces the session and redraws the header;
        // without it, this method leaves the session and the header text as they were.
        if (userInfo != null) {
            UserSession.put(userInfo)
            switchAccountState()
        }
    }

    /**
     * 消息通知
     */
    private fun initEventListener() {
        // Login and logout both reload the config and redraw the header at once from the current
        // session, before the new config has come back.
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            mMineViewModel.loadMinePageConfig()
            switchAccountState()
        }

        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            mMineViewModel.loadMinePageConfig()
            switchAccountState()
        }

        // A change to the user info only redraws the header from UserSession, with no reload.
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            switchAccountState()
        }
    }


    /**
     * 服务列表初始化
     */
    private fun initServiceRecyclerView() {
        services_recycler_view.layoutManager = GridLayoutManager(context, 4)
        services_recycler_view.adapter = mServiceAdapter
    }

    private fun initShowCaseRecyclerView() {
        val layoutManager = GridLayoutManager(context, 2)
        showcase_recycler_view.setHasFixedSize(true)
        showcase_recycler_view.layoutManager = layoutManager
        showcase_recycler_view.adapter = mAdapter

        // The item type picks the link: type 1 opens the goods entry's target, and any other type
        // opens the ad entry's target.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as GoodsShopItem
            if (item.itemType == 1) {
                Router.openTarget(requireContext(), item.good?.target ?: "")
            } else {
                Router.openTarget(requireContext(), item.goodAd?.target ?: "")
            }
        }

    }

    private var isShow = false
    private var adSingle = true
    private fun showAd(){
        // The synthetic view reference can be null when no view is attached; in that case no ad is
        // requested. Clearing the container first stops repeated calls, such as each refresh, from
        // stacking banners.
        if (fl_banner != null) {
            fl_banner.removeAllViews()
            // The ad width is the screen width in dp minus 60; for example, 1080 px at density 3
            // gives 360 dp, so the width is 300.
            AdManager.loadBannerExpressAd(requireActivity(), "", getString(R.string.ad_Banner), SizeUtils.px2dp(ScreenInfoUtil.getScreenWidth().toFloat())-60, fl_banner)
        }
    }

    private fun switchAccountState() {
        val userSession = UserSession.get()
        // The card title and description come from the last config the view model holds; until one
        // arrives, they keep whatever text they already show.
        if (mMineViewModel.minePageConfig.value != null) {
            val minePageConfig = mMineViewModel.minePageConfig.value as MinePageConfig
            tv_card_num.text = minePageConfig.card_title
            tv_card_tip.text = minePageConfig.card_desc
        }
        // The VIP block shows only when a session exists and its is_show_card flag is true.
        if (userSession != null && userSession.is_show_card) {
            ll_vip.visible()
        } else {
            ll_vip.gone()
        }
        // The branch depends on isLogin rather than on a null session, so the session fields are
        // read null-safely.
        if (UserSession.isLogin()) {
            tv_expirationDate.visible()
            iv_avatar.loadImage(userSession?.head_img ?: "")
            btn_login.text = userSession?.nickname
            tv_expirationDate.text = userSession?.valid_end_str
        } else {
            tv_expirationDate.gone()
            iv_avatar.loadImageResource(R.mipmap.ic_launcher)
            btn_login.text = "登录/注册"
            tv_expirationDate.text = ""
        }
    }

    override fun bindData() {
        mMineViewModel.minePageConfig.observe(this, Observer {

            fillMinePageConfigData(it)
        })

        mViewModel.recommendGoods.observe(this) {
            // Load-more is off until the first goods result arrives (see initView), so paging can
            // only start after one page has loaded.
            refresh_layout.setEnableLoadMore(true)
            val newList = ArrayList<GoodsShopItem>()
            it.forEach {
                newList.add(GoodsShopItem(it))
            }
            // Page 1 goes through setNewInstance and any later page through addData. Every request takes its page
            // number from mAdapter.page.
            if (mAdapter.page == 1) {
                mAdapter.setNewInstance(newList)
            } else {
                mAdapter.addData(newList)
            }
            // The divider above the goods grid shows only while the adapter holds at least one
            // item.
            if (mAdapter.itemCount > 0) {
                iv_goods_split.visible()
            } else {
                iv_goods_split.gone()
            }
        }

        // Each RefreshState maps to one refresh-layout call; any other state leaves the layout
        // alone.
        val refreshObserver = Observer<BaseViewModel.RefreshState> {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_FAILED -> refresh_layout.finishRefresh(false)
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> refresh_layout.finishRefresh(true)
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> refresh_layout.finishLoadMore(false)
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> refresh_layout.finishLoadMore(true)
                BaseViewModel.RefreshState.NO_MORE_DATA -> refresh_layout.setNoMoreData(true)
                else -> Unit
            }
        }
        mMineViewModel.refreshState.observe(this, refreshObserver)
        // Both view models report through the same observer, so during one refresh each of them
        // can end the refresh spinner.
        mViewModel.refreshState.observe(this, refreshObserver)

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    /**
     * 初始化页面，按钮事件监听
     */
    override fun initView() {
        initServiceRecyclerView()
        initShowCaseRecyclerView()
        // The header is drawn from the session before the listeners and the config request, so it
        // shows the stored account state right away; the config observer redraws it later.
        switchAccountState()
        initEventListener()
        mMineViewModel.loadMinePageConfig()
        switchAccountState()
        // The first goods request uses the adapter's current page, which the observer in bindData
        // compares with 1 to choose between replacing and appending.
        mViewModel.loadGoodsByPage("my", "self_shop", mAdapter.page, 2)
        showAd()
        sticky_message_container.setOnClickListener {
            activity?.let { activity -> startActivity(Intent(activity, MessageActivity::class.java)) }
            // The dot is hidden as soon as the tap happens, without waiting for the messages to be
            // read.
            sticky_message_point_view.gone()
        }
        sticky_settings_container.setOnClickListener {
            activity?.let { activity -> startActivity(Intent(activity, SettingsActivity::class.java)) }
        }
        btn_login.setOnClickListener {
            // When the user is logged in, a tap on the name does nothing.
            if (!UserSession.isLogin()) {
                activity?.let { activity -> startActivity(Intent(activity, LoginActivity::class.java)) }
            }
        }

        btn_buy_card.setOnClickListener {
            if (UserSession.isLogin()) {
                val cardTarget = mMineViewModel.minePageConfig.value?.card_target
                // A logged-in tap does nothing unless the config holds a non-empty card target; a
                // logged-out tap starts the login flow instead.
                if (StringUtils.isNotEmpty(cardTarget)) {
                    LetSaveRouter.openTarget(activity!!, cardTarget!!)
                }
            } else {
                UserSession.login(requireContext())
            }
        }

        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            showAd()
            mMineViewModel.loadMinePageConfig()
            switchAccountState()
            // The page counter is reset before the request, so a refresh asks again from the start
            // rather than continuing from the last loaded page.
            mAdapter.resetPage()
            mViewModel.loadGoodsByPage("my", "self_shop", mAdapter.page, 2)
        }
        refresh_layout.setOnLoadMoreListener {
            mViewModel.loadGoodsByPage("my", "self_shop", mAdapter.page, 2)
        }

        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val percent = min((-verticalOffset) / 240.0f, 1.0f).let {
                if (it < 0.0f) 0.0f else it
            }
            val drawable = ColorDrawable()
            drawable.color = BaseApplication.getInstance()
                .resources.getColor(R.color.mine_tab_sticky_header_background)
            // The fraction scales to an alpha from 0 to 255, rounded to the nearest value: 0.5
            // gives 128, and 1.0 gives 255.
            drawable.alpha = (percent * 255 + 0.5f).toInt()
            sticky_title_container.background = drawable
        })
    }

    override fun onPause() {
        super.onPause()
        // adSingle is false while the fragment is paused and true again once it resumes.
        adSingle = false

    }

    override fun onResume() {
        super.onResume()
        adSingle = true
        // showInter runs on every resume while isShow is false.
        if (!isShow){
            showInter()
        }

    }

    private fun showInter(){
    }

    override fun onServiceClicked(service: CommonService) {
        // Taps arriving while the fragment has no activity are ignored.
        activity?.let { LetSaveRouter.openTarget(it, service.target) }
    }

    override fun onTabClicked(service: CommonService) {
        // Tab taps open the service's target the same way service taps do.
        activity?.let { LetSaveRouter.openTarget(it, service.target) }
    }
}
