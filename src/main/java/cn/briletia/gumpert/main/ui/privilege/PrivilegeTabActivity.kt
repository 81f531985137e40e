/*
 * Shows the privilege tab: a banner, a row of hot services, a category nav list and a grouped
 * content list, all filled from the view model's page-config LiveData. initView wires the
 * adapters, the banner, the nav-to-content sync and pull-to-refresh. bindData observes the config
 * and the refresh state, and once resumed it subscribes to session and city events that each
 * trigger an automatic refresh. bindData writes to mBannerViewPager, which setupBanner assigns, so
 * initView must run before bindData. Service and privilege clicks go through dispatchPrivilege,
 * which checks login and card status before routing.
 */
package cn.briletia.gumpert.main.ui.privilege

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.events.UserLoginEvent
import cn.briletia.gumpert.main.events.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.Privilege
import cn.briletia.gumpert.main.model.beans.PrivilegeService
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeBannerAdapter
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeGroupTitleDecoration
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeGroupsAdapter
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeNavAdapter
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeServiceAdapter
import cn.briletia.gumpert.main.ui.privilege.dialog.PrivilegeCardRemindDialog

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager

import app.core.kit.common.router.Router
import app.mobile.client.common.util.ScreenInfoUtil
import dialog.event.UserSession

/**
 * Tab上的权益页面。
 * 主要用于展示权益列表
 */
class PrivilegeTabActivity : BaseAppActivity(), PrivilegeGroupsAdapter.OnPrivilegeClickListener,
    PrivilegeBannerAdapter.OnPrivilegeServiceClickListener {

    /**
     * Lazily created and scoped to this activity, so it outlives configuration changes.
     */
    private val viewModel: PrivilegeTabViewModel by viewModels()

    /**
     * Assigned in setupBanner; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mBannerViewPager: BannerViewPager<PrivilegeService>
    private val fragmentTag = "Privilege_Guide_Fragment"

    val navAdapter = PrivilegeNavAdapter()
    /**
     * Both adapters take this activity as their click listener.
     */
    val groupsAdapter = PrivilegeGroupsAdapter(this)
    val serviceAdapter = PrivilegeServiceAdapter()
    val bannerAdapter = PrivilegeBannerAdapter(this)

    /**
     * Position i in the nav list is assumed to match position i in the group list, since the same
     * index is passed in both directions.
     */
    private fun bindNavToContent() {
        // Throws if the group list has no layout manager or one that is not a LinearLayoutManager.
        val layoutManager =
            findViewById<RecyclerView>(R.id.group_recycler_view).layoutManager as LinearLayoutManager
        navAdapter.setOnItemClickListener { position ->
            findViewById<RecyclerView>(R.id.group_recycler_view).stopScroll()
            // An offset of 0 puts the chosen group's top at the top of the list, not merely
            // somewhere on screen.
            layoutManager.scrollToPositionWithOffset(position, 0)
        }

        findViewById<RecyclerView>(R.id.group_recycler_view).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // The position is NO_POSITION when the list is empty or nothing is laid out.
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    findViewById<RecyclerView>(R.id.nav_recycler_view).smoothScrollToPosition(
                        firstVisibleItemPosition
                    )
                    // For example, once group 3 becomes the first visible item, nav item 3 is
                    // scrolled into view and highlighted.
                    navAdapter.setSelectedPosition(firstVisibleItemPosition)
                }
            }
        })
    }

    /**
     * onResume calls onResumeReload only while this is false.
     */
    private var needsRefresh = false

    private var isResumed = true

    override fun getPageName() = "权益"


    /**
     * Each subscription is bound to this activity's lifecycle, and every event leads to the same
     * auto-refresh.
     */
    private fun observeEvents() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) { onUserLogin() }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) { onUserLogout() }
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) { onUserInfoChanged() }
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this) { onCityChanged() }
    }

    private fun setupBanner() {

        mBannerViewPager = findViewById(R.id.bvp_privilege_tab_banner)
        val layoutParam = mBannerViewPager.layoutParams
        // Keeps a 640:100 ratio on the screen width minus 15dp. For example, 1080px wide at
        // density 3 gives (1080 − 45) × 100 / 640 = 161px.
        layoutParam.height =
            ((ScreenInfoUtil.getScreenWidth(BaseApplication.getInstance()) - ScreenInfoUtil.dp2px(
                BaseApplication.getInstance(),
                15
            )) * 100f / 640).toInt()
        mBannerViewPager.layoutParams = layoutParam
        mBannerViewPager.setCanLoop(true)
        mBannerViewPager.setAutoPlay(true)
        mBannerViewPager.setIndicatorVisibility(View.GONE)
        mBannerViewPager.setAdapter(bannerAdapter)
        // Passes the activity lifecycle to the banner so its auto-play can follow the page state.
        mBannerViewPager.setLifecycleRegistry(lifecycle)
        // Called after all setters so the banner is built with this configuration.
        mBannerViewPager.create()
    }

    private fun showCardRemindDialog() {

        val dialog = PrivilegeCardRemindDialog()
        dialog.show(supportFragmentManager, "privilege_dialog")

    }

    override fun bindData() {
        // Each emission replaces all four sections at once.
        viewModel.getPageConfig()
            .observe(this) {
                serviceAdapter.setData(it.hot_privileges)
                navAdapter.setData(it.categories)
                groupsAdapter.setData(it.categories)
                // An empty banner list hides the pager instead of showing an empty slot.
                if (it.banners.isNotEmpty()) {
                    mBannerViewPager.refreshData(it.banners)
                    mBannerViewPager.visibility = View.VISIBLE
                } else {
                    mBannerViewPager.visibility = View.GONE
                }
            }
        viewModel.refreshState
            .observe(this) {
                when (it) {
                    // Passing false ends the refresh animation as failed. Other states leave the
                    // header as it is.
                    BaseViewModel.RefreshState.REFRESH_SUCCESS -> findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    BaseViewModel.RefreshState.REFRESH_FAILED -> findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(
                        false
                    )
                    else -> Unit
                }
            }

        // Runs once the activity first reaches RESUMED, so the event subscriptions and the first
        // auto-refresh wait until the page is visible.
        lifecycleScope.launchWhenResumed {
            observeEvents()
            // autoRefresh triggers the refresh listener set in initView, which calls
            // viewModel.refresh().
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privile
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_privilege_tab_services).adapter = serviceAdapter
        findViewById<RecyclerView>(R.id.nav_recycler_view).adapter = navAdapter
        findViewById<RecyclerView>(R.id.group_recycler_view).adapter = groupsAdapter
        // With no item animator, selection and data changes redraw at once without change
        // animations.
        findViewById<RecyclerView>(R.id.nav_recycler_view).itemAnimator = null
        findViewById<RecyclerView>(R.id.group_recycler_view).itemAnimator = null
        val privilegeGroupTitleDecoration =
            PrivilegeGroupTitleDecoration(this)
        // Maps an adapter position to its group's name, or to an empty string when getGroup
        // returns null.
        privilegeGroupTitleDecoration.setGroupNameProvider {
            val group = groupsAdapter.getGroup(it)
            group?.name ?: ""
        }
        findViewById<RecyclerView>(R.id.group_recycler_view).addItemDecoration(
            privilegeGroupTitleDecoration
        )
        // Must run before bindData, which uses mBannerViewPager.
        setupBanner()
        bindNavToContent()
        // The result is reported through refreshState, which bindData uses to close the header.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // The result is reported back through refreshState.
            viewModel.refresh()
        }
        serviceAdapter.setOnItemClickListener { privilege -> dispatchPrivilege(privilege) }
    }

    override fun onBannerClick(service: PrivilegeService, position: Int) {

        // Banner clicks route straight to the target, without the login and card checks in
        // dispatchPrivilege.
        Router.open(this, service.target)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onPrivilegeClick(privilege: Privilege, groupName: String, position: Int) {
        dispatchPrivilege(privilege)
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // Reload on return depends on needsRefresh being false.
        if (!needsRefresh) {
            onResumeReload()
        }
    }

    /**
     * 分发权益：未登录先去登录，未购卡弹出提示，否则跳转到权益页面
     */
    fun dispatchPrivilege(privilege: Privilege) {


        if (!UserSession.isLoggedIn()) {
            UserSession.login(this)
        } else if (!UserSession.isVip()) {
            showCardRemindDialog()
        } else {
            Router.open(this, privilege.target)
        }
    }

    private fun onResumeReload() {

    }

    /**
     * This handler and the three below all refresh the same way: each shows the refresh header and
     * calls viewModel.refresh() through the listener.
     */
    private fun onUserLogin() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun onUserLogout() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun onUserInfoChanged() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun onCityChanged() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }
}
