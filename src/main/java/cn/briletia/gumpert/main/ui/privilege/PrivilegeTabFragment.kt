/*
 * Shows the privileges page as a tab fragment. initView connects the adapters, the sticky group
 * titles, the banner and pull-to-refresh, and bindData fills them from PrivilegeTabViewModel's
 * page config. Every reload goes through refresh_layout: a pull, the login, logout, user-info and
 * city events, and the first resume all start a refresh. That refresh asks the view model to
 * reload, and the refresh state the view model reports ends it. A tap on a grouped privilege is
 * checked against the user session before it opens anything.
 */
package cn.briletia.gumpert.main.ui.privilege

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.events.UserLoginEvent
import cn.briletia.gumpert.main.events.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.Privilege
import cn.briletia.gumpert.main.model.beans.PrivilegeService
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeBannerAdapter
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeGroupTitleDecoration
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeGroupsAdapter
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeNavAdapter
import cn.briletia.gumpert.main.ui.privilege.adapter.PrivilegeServiceAdapter
import cn.briletia.gumpert.main.ui.privilege.dialog.PrivilegeCardRemindDialog

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhpan.bannerview.BannerViewPager

import app.core.kit.common.router.Router
import app.mobile.client.common.util.ScreenInfoUtil
import app.ui.privilege.PrivilegeTabFragmentGroupListener
import app.ui.privilege.PrivilegeTabFragmentItemListener
import dialog.event.UserSession

import kotlinx.android.synthetic.main.activity_privile.*

/**
 * The privileges page of PrivilegeTabActivity as a main tab, on the same layout: banners, hot
 * privileges, and the categories down the left kept in step with the grouped list.
 */
class PrivilegeTabFragment : BaseAppFragment(), PrivilegeGroupsAdapter.OnPrivilegeClickListener,
    PrivilegeBannerAdapter.OnPrivilegeServiceClickListener {

    // The view model is scoped to this fragment, so it keeps the loaded config across a view
    // re-creation.
    private val viewModel: PrivilegeTabViewModel by viewModels()
    private lateinit var mBannerViewPager: BannerViewPager<PrivilegeService>

    // This is a public Java field, so code outside this class can reach the nav adapter directly.
    @JvmField
    val mNavAdapter = PrivilegeNavAdapter()
    // The fragment itself is the click listener for grouped privileges and for banners, and every
    // tap comes back to onPrivilegeClick or onBannerClick.
    private val groupsAdapter = PrivilegeGroupsAdapter(this)
    private val serviceAdapter = PrivilegeServiceAdapter()
    private val bannerAdapter = PrivilegeBannerAdapter(this)

    override fun getLayoutId() = R.layout.activity_privile

    override fun getPageName() = "权益"

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
        rv_privilege_tab_services.adapter = serviceAdapter
        nav_recycler_view.adapter = mNavAdapter
        group_recycler_view.adapter = groupsAdapter
        // Both lists drop their item animator, so selection and data changes redraw at once
        // instead of animating.
        nav_recycler_view.itemAnimator = null
        group_recycler_view.itemAnimator = null
        val decoration = PrivilegeGroupTitleDecoration(requireContext())
        // A position with no group, for example during a data swap, draws an empty title instead
        // of failing.
        decoration.setGroupNameProvider { groupsAdapter.getGroup(it)?.name ?: "" }
        group_recycler_view.addItemDecoration(decoration)
        setupBanner()
        // Nav and groups share one position: a tap on a category scrolls to its group, and the
        // first visible group marks its category.
        val layoutManager = group_recycler_view.layoutManager as LinearLayoutManager
        // A tap on a category is handed to PrivilegeTabFragmentGroupListener together with the
        // grouped list's layout manager.
        mNavAdapter.onItemClickListener = PrivilegeTabFragmentGroupListener(this, layoutManager)
        group_recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The nav and the group lists have one row per category, so the first visible
                // group position is also the category's position. For example, scrolling until
                // group 3 is on top scrolls the nav to row 3 and marks it.
                val first = layoutManager.findFirstVisibleItemPosition()
                if (first != RecyclerView.NO_POSITION) {
                    nav_recycler_view.smoothScrollToPosition(first)
                    mNavAdapter.setSelectedPosition(first)
                }
            }
        })
        serviceAdapter.onItemClickListener = PrivilegeTabFragmentItemListener(this)
        // Pulling, and every autoRefresh call below, ends here in viewModel.refresh().
        refresh_layout.setOnRefreshListener { viewModel.refresh() }
    }

    /** The banner is 640:100 of the screen width less 15dp, as on PrivilegeTabActivity. */
    private fun setupBanner() {
        mBannerViewPager = requireView().findViewById(R.id.bvp_privilege_tab_banner)
        val context = requireContext()
        // For example, with a 1080 px wide screen at density 3, 15dp is 45 px, and (1080 - 45) *
        // 100 / 640 = 161.7, which becomes a height of 161 px.
        mBannerViewPager.layoutParams.height =
            ((ScreenInfoUtil.getScreenWidth(context) - ScreenInfoUtil.dp2px(context, 15)) * 100f / 640).toInt()
        mBannerViewPager.setCanLoop(true)
        mBannerViewPager.setAutoPlay(true)
        mBannerViewPager.setIndicatorVisibility(View.GONE)
        mBannerViewPager.setAdapter(bannerAdapter)
        // The banner follows the view's lifecycle, not the fragment's, so autoplay stops with the
        // view.
        mBannerViewPager.setLifecycleRegistry(viewLifecycleOwner.lifecycle)
        mBannerViewPager.create()
    }

    override fun bindData() {
        // Each config replaces all three lists at once, and the nav and the groups both get the
        // same categories, which keeps their positions aligned.
        viewModel.getPageConfig().observe(viewLifecycleOwner) {
            serviceAdapter.setData(it.hot_privileges)
            mNavAdapter.setData(it.categories)
            groupsAdapter.setData(it.categories)
            // With no banners the banner is hidden, and the pager keeps whatever pages it had
            // before.
            if (it.banners.isNotEmpty()) {
                mBannerViewPager.refreshData(it.banners)
                mBannerViewPager.visibility = View.VISIBLE
            } else {
                mBannerViewPager.visibility = View.GONE
            }
        }
        // Any other state is ignored, so only a finished load, successful or not, stops the
        // refresh animation.
        viewModel.refreshState.observe(viewLifecycleOwner) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> refresh_layout.finishRefresh()
                // finishRefresh(false) ends the refresh and marks it as failed, while the old
                // content stays on screen.
                BaseViewModel.RefreshState.REFRESH_FAILED -> refresh_layout.finishRefresh(false)
                else -> Unit
            }
        }
        // A change to the account or to the selected city can change the config, so each of these
        // events triggers a full reload.
        LiveEventBus.get(UserLoginEvent::class.java).observe(viewLifecycleOwner) { refresh_layout.autoRefresh() }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(viewLifecycleOwner) { refresh_layout.autoRefresh() }
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(viewLifecycleOwner) { refresh_layout.autoRefresh() }
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(viewLifecycleOwner) { refresh_layout.autoRefresh() }
        // This runs once per view, when it is first resumed, so the first load waits until the
        // page is actually shown.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed { refresh_layout.autoRefresh() }
    }

    override fun onBannerClick(service: PrivilegeService, position: Int) {
        Router.open(requireContext(), service.target)
    }

    override fun onPrivilegeClick(privilege: Privilege, groupName: String, position: Int) {
        checkPrivilegeJump(privilege)
    }

    /** Signed-out users go to login, users without the card get the reminder, others the privilege. */
    fun checkPrivilegeJump(privilege: Privilege) {
        // The checks run in order: signed out goes to login first, signed in without VIP gets the
        // card reminder, and only a VIP user is routed to the privilege target.
        if (!UserSession.isLoggedIn()) {
            UserSession.login(requireContext())
        } else if (!UserSession.isVip()) {
            PrivilegeCardRemindDialog().show(childFragmentManager, "privilege_dialog")
        } else {
            Router.open(requireContext(), privilege.target)
        }
    }
}
