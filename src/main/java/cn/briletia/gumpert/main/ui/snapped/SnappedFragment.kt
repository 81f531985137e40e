/*
 * Shows a promotional goods page built from one page-info object that HomeFragmentViewModel
 * publishes. initView wires the two lists and the tabbed pager, then starts an automatic refresh
 * once the fragment is resumed; the refresh listener asks the view model to load the page, and
 * bindData spreads each emitted result across the header images, subtitle grid, goods list, pager
 * tabs and three shortcut buttons. A second observer ends the pull-to-refresh animation from the
 * view model's refresh state. bindData relies on initView having run first, since it calls
 * setViewModel on the lateinit pager adapter that initViewPager creates.
 */
package cn.briletia.gumpert.main.ui.snapped

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.home.HomeFragmentViewModel
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import cn.briletia.gumpert.main.ui.newhome.adapter.NewHomeShowCasePagerAdapter
import cn.briletia.gumpert.main.ui.snapped.adapter.SnappedAdapter
import cn.briletia.gumpert.main.ui.snapped.adapter.SnappedSubtitleAdapter

import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

import app.core.kit.common.router.Router
import app.core.lib.common.ext.view.gone
import app.core.lib.common.ext.view.invisible
import app.core.lib.common.ext.view.visible
import app.core.base.common.util.ext.image.loadImage
import app.core.lib.common.ext.view.pager.setup
import app.ui.home.SnappedTabListener
import app.ui.image.OverScrollHelper

import lib.ui.statusbar.util.StatusBarHelper

import kotlinx.android.synthetic.main.fragment_snapped.*
import kotlinx.coroutines.Job

class SnappedFragment : BaseAppFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_snapped

    private val mViewModel by viewModels<HomeFragmentViewModel>()
    private val mShowcaseViewModel by viewModels<HomeShowcaseViewModel>()
    /**
     * Assigned only in initViewPager; any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mShowcaseAdapter: NewHomeShowCasePagerAdapter
    /**
     * Filled from the first goods class, and only when a result has two or more classes; otherwise
     * it keeps its previous value, starting from an empty string.
     */
    var mTitleIcon = ""
    var mOnFocusTitleIcon = ""

    private val mAdapter by lazy { SnappedAdapter() }
    private val mSubAdapter by lazy { SnappedSubtitleAdapter() }

    override fun getPageName(): String = "惊喜万人拼"

    override fun initView() {
        setNotch(cons_all, StatusBarHelper.getStatusBarHeight(this))
        initViewPager()
        rv_snapped_goods.layoutManager = LinearLayoutManager(context)
        rv_snapped_goods.adapter = mAdapter
        // A row's countdown (its itemView.tag) stops when the row is recycled.
        rv_snapped_goods.addRecyclerListener { (it.itemView.tag as? Job)?.cancel() }
        rv_subtitle.layoutManager = GridLayoutManager(requireContext(), 4)
        rv_subtitle.adapter = mSubAdapter
        // The refresh is put off until the fragment is resumed, so the loading animation plays on
        // a visible page. The refresh then goes to the listener registered in setListener.
        lifecycleScope.launchWhenResumed {
            smart.autoRefresh()
        }
    }

    override fun needImmersionBar(): Boolean = false

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun setListener() {
        super.setListener()
        smart.setOnRefreshListener {
            mViewModel.loadSnappedPageInfo()
        }
    }

    override fun bindData() {
        mShowcaseAdapter.setViewModel(mShowcaseViewModel)
        mViewModel.snappedPageInfo.observe(this) {
            iv_title.loadImage(it.title_img)
            iv_title_left.loadImage(it.left_img)
            iv_title_center.loadImage(it.center_img)
            iv_title_right.loadImage(it.right_img)
            iv_subtitle.loadImage(it.slogan_img)
            // goods may be null and hides the whole subtitle section, while an empty
            // surprise_goods only makes the list invisible, so its layout space stays.
            if (it.goods.isNullOrEmpty()) {
                ll_subtitle.gone()
            } else {
                ll_subtitle.visible()
                mSubAdapter.setNewInstance(it.goods)
            }
            if (it.surprise_goods.isNotEmpty()) {
                rv_snapped_goods.visible()
                mAdapter.setNewInstance(it.surprise_goods)
            } else {
                rv_snapped_goods.invisible()
            }
            // With one class the tabs are hidden but the pager still shows that class, and with
            // three they are shown. With none, the pager adapter is not updated and keeps its
            // previous pages.
            if (it.home_goods_class.isNotEmpty()) {
                if (it.home_goods_class.size > 1) {
                    mTitleIcon = it.home_goods_class[0].title_icon
                    mOnFocusTitleIcon = it.home_goods_class[0].onfocus_title_icon
                    tab_layout.visible()
                } else {
                    tab_layout.gone()
                }
                mShowcaseAdapter.updateData(it.home_goods_class)
            }
            // Each click lambda captures the page-info object from this emission, so a later
            // emission replaces the listener and its route target.
            if (it.icon1 != null) {
                tv_order.visible()
                tv_order.setOnClickListener { _ ->
                    Router.route(requireContext(), it.icon1!!.target)
                }
            } else {
                tv_order.gone()
            }
            if (it.icon2 != null) {
                tv_play.visible()
                tv_play.setOnClickListener { _ ->
                    Router.route(requireContext(), it.icon2!!.target)
                }
            } else {
                tv_play.gone()
            }
            if (it.icon3 != null) {
                tv_after_sales.visible()
                tv_after_sales.setOnClickListener { _ ->
                    Router.route(requireContext(), it.icon3!!.target)
                }
            } else {
                tv_after_sales.gone()
            }
        }

        mViewModel.refreshStateLive.observe(this) {
            when (it) {
                // Passing false ends the refresh animation as a failure. All other states leave
                // the layout as it is.
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> smart.finishRefresh()
                BaseViewModel.RefreshState.REFRESH_FAILED -> smart.finishRefresh(false)
                else -> {
                }
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the adapter recycles every row, so no countdown outlives the page.
        rv_snapped_goods.adapter = null
        super.onDestroyView()
    }

    private fun initViewPager() {
        // setup comes from the view/pager extension library, and the pager adapter is created and
        // attached only after it runs.
        OverScrollHelper.disableOverScroll(view_pager)
        view_pager.setup()
        mShowcaseAdapter = NewHomeShowCasePagerAdapter(this)
        view_pager.adapter = mShowcaseAdapter
        // Each tab gets a custom view with a title, a normal icon and a focused icon, read from
        // the pager adapter's item at that position. Both icons are loaded up front, and
        // SnappedTabListener receives the fragment to handle tab selection.
        TabLayoutMediator(tab_layout, view_pager) { tab, position ->
            tab.setCustomView(R.layout.item_view_snapped_tab)
            val view = tab.customView
            view?.let { tabView ->
                val item = mShowcaseAdapter.getItem(position)
                tabView.findViewById<TextView>(R.id.tv_title).text = item.title
                tabView.findViewById<ImageView>(R.id.iv_icon).loadImage(item.title_icon)
                tabView.findViewById<ImageView>(R.id.iv_icon_focus).loadImage(item.onfocus_title_icon)
            }
        }.attach()
        tab_layout.addOnTabSelectedListener(SnappedTabListener(this))
    }

}
