/*
 * Shows a pull-to-refreshable list of services from the taoTaoInfo data of PrivilegeTabViewModel,
 * with a header image, a title pair and an open-vip block. Each emission of that data updates the
 * header, the adapter and the ServiceDialog together. Refreshing (smart) calls
 * mViewModel.refresh(), and refreshState tells smart when to stop its indicator and whether the
 * refresh succeeded. Login, logout and user-info events, as well as the first resume, call
 * autoRefresh to reload the data. Dialog pages post TaoTaoDialogClose, which dismisses mDialog
 * here.
 */
package cn.briletia.gumpert.main.ui.taotao

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.kit.common.router.Router
import app.core.lib.common.ext.view.hide
import app.core.base.common.util.ext.image.loadSizedImage
import app.core.lib.common.ext.view.show
import app.core.kit.feature.ui.dialog.ServiceDialog
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.TaoTaoDialogClose
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.events.UserLoginEvent
import cn.briletia.gumpert.main.events.UserLogoutEvent
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabViewModel
import cn.briletia.gumpert.main.ui.taotao.adapter.TaoTaoAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import app.mobile.client.common.util.ScreenInfoUtil
import kotlinx.android.synthetic.main.fragment_taotao.*

class TaoTaoFragment : BaseAppFragment() {
    private val mViewModel: PrivilegeTabViewModel by viewModels()
    private val mAdapter: TaoTaoAdapter by lazy { TaoTaoAdapter() }
    // This is lazy, so the dialog is built on first use, after the fragment exists.
    private val mDialog: ServiceDialog by lazy { ServiceDialog(this) }
    override fun bindData() {
        mViewModel.taoTaoInfo().observe(this) { info ->
            iv_title.loadSizedImage(info.bg_img, ScreenInfoUtil.getScreenWidth())
            tv_title_left.text = info.title
            tv_title_right.text = info.sub_title

            // The open-vip block is visible only when is_vip is true.
            if (info.is_vip) {
                fl_open_vip.show()
            } else {
                fl_open_vip.hide()
            }

            btn_open_vip.text = info.btn
            btn_open_vip.setOnClickListener {
                Router.open(requireContext(), info.target)
            }
            // The adapter and the dialog receive the same list, so the item position from the
            // click listener selects the matching dialog page.
            mAdapter.setNewInstance(info.list)
            mDialog.setData(info.list)
        }
        LiveEventBus.get(TaoTaoDialogClose::class.java).observe(this) {
            mDialog.dismiss()
        }
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            smart.autoRefresh()
        }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            smart.autoRefresh()
        }
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            smart.autoRefresh()
        }
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    smart.finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    // Passing false marks the refresh as failed.
                    smart.finishRefresh(false)
                }
                BaseViewModel.RefreshState.IGNORE -> {
                    smart.finishLoadMore(false)
                }
                else -> {
                }
            }
        }
    }

    override fun initView() {
        rv_services.layoutManager = LinearLayoutManager(context)
        rv_services.adapter = mAdapter
        // First load starts once the page is resumed
        lifecycleScope.launchWhenResumed {
            smart.autoRefresh()
        }
        // Only pull-to-refresh is used; load-more stays off.
        smart.setEnableLoadMore(false)
    }

    override fun onResume() {
        super.onResume()
        // The dark status bar font is reapplied on every resume.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun setListener() {
        super.setListener()
        smart.setOnRefreshListener {
            mViewModel.refresh()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mDialog.getDialog(position).show()
        }
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_taotao
    }

    override fun getPageName(): String = "淘淘达人"
}
