package cn.briletia.gumpert.main.ui.main

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.account.api.AppRequests
import app.base.core.common.util.store.prefs.PreferenceStore
import app.city.CityLocator
import app.main.listeners.SearchDialogListener
import app.main.listeners.TokenDialogListener
import cn.briletia.gumpert.common.event.AppNeedClipboard
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.events.ShowPopDialog
import cn.briletia.gumpert.main.model.beans.KeyWordSearchResult
import cn.briletia.gumpert.main.model.beans.TokenInfo
import cn.briletia.gumpert.main.ui.main.dialog.MainPageDialogQueue
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import cn.briletia.gumpert.main.utils.ClipBoardUtil
import cn.briletia.gumpert.main.widget.dialog.AppSearchDialog
import cn.briletia.gumpert.main.widget.dialog.AppTokenDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import dialog.event.EventDialogCollector
import kotlinx.coroutines.launch

/**
 * The dialogs a page shows over itself, one at a time through MainPageDialogQueue. When the app
 * comes back to the foreground (AppNeedClipboard) it reads the clipboard: an app token is looked up
 * on the server and shown in AppTokenDialog, other text is searched for and shown in
 * AppSearchDialog. A page asking for its server pop-up (ShowPopDialog, addressed by its pageTag) gets it shown too.
 */
class MainPageDialogDelegate(val activity: FragmentActivity) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        LiveEventBus.get(AppNeedClipboard::class.java).observe(owner) { readClipboard() }
        LiveEventBus.get(ShowPopDialog::class.java).observe(owner) { if ((activity as? WebViewActivity)?.pageTag == it.pageTag) loadPopup(it.pageType) }
    }

    /** ClipBoardUtil.dialogShowing is true while a dialog opened from the clipboard is up. */
    private fun readClipboard() {
        if (ClipBoardUtil.dialogShowing) return
        val clip = ClipBoardUtil.decryptClipboard(activity) ?: return
        ClipBoardUtil.dialogShowing = true
        activity.lifecycleScope.launch {
            if (clip.type == ClipBoardUtil.TokenType.BRILETIA) {
                val token = AppRequests.fetchToken(CityLocator.currentCity?.id ?: 1, clip.matchedContent)
                ClipBoardUtil.clearClipboard(activity)
                val info = (token as? APIResult.Success)?.data?.popup_info
                if (info != null) MainPageDialogQueue.add { showTokenDialog(info) } else ClipBoardUtil.dialogShowing = false
            } else {
                val search = AppRequests.searchKeyWords(clip.type.ordinal, clip.matchedContent)
                val result = (search as? APIResult.Success)?.data
                if (result?.goods_info != null) MainPageDialogQueue.add { showSearchDialog(result) } else ClipBoardUtil.dialogShowing = false
            }
        }
    }

    private fun canShow() = !activity.isFinishing && !activity.supportFragmentManager.isStateSaved

    private fun showTokenDialog(info: TokenInfo) {
        if (!canShow()) return skip()
        val dialog = AppTokenDialog()
        dialog.setData(info, TokenDialogListener(this, dialog))
        dialog.show(activity.supportFragmentManager, "token_dialog")
    }

    private fun showSearchDialog(result: KeyWordSearchResult) {
        if (!canShow()) return skip()
        val dialog = AppSearchDialog()
        dialog.setData(result, SearchDialogListener(dialog, this))
        dialog.show(activity.supportFragmentManager, "search_dialog")
    }

    private fun skip() {
        ClipBoardUtil.dialogShowing = false
        MainPageDialogQueue.next()
    }

    /** Asks the server for the pop-up of pageType; one already shown (its code kept as "last") is not shown again. */
    private fun loadPopup(pageType: String) {
        val key = "popup_last_$pageType"
        activity.lifecycleScope.launch {
            val result = AppRequests.fetchEventDialog(pageType, PreferenceStore.get(activity, key, "") as String)
            val info = (result as? APIResult.Success)?.data ?: return@launch
            val popup = info.popup ?: return@launch
            if (info.num <= 0) return@launch
            PreferenceStore.put(activity, key, popup.code)
            EventDialogCollector<Any>(activity.supportFragmentManager).emit(info)
        }
    }

    companion object {
        /** The search dialog is gone: its text is taken off the clipboard, so it is not offered again. */
        @JvmStatic
        fun onDialogDismissed(delegate: MainPageDialogDelegate) {
            ClipBoardUtil.clearClipboard(delegate.activity)
        }
    }
}
