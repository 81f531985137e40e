/*
 * Shows the wallet and its records, and lets the user bind an account and withdraw. bindData loads
 * the wallet, then opens the receipt tab, whose page 1 fills the list. The refresh layout's
 * load-more asks for the next page of the tab on show. The fields wallet, showWithdrawals and page
 * are shared by every step: the wallet last loaded decides whether editAccount binds or changes
 * the account and whether withdraw may run. A saved account or a withdrawal reloads the wallet,
 * and a withdrawal also reloads page 1 of the tab on show.
 */
package cn.briletia.gumpert.main.ui.account.can

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AccountRepository
import app.core.kit.common.router.Router
import app.ui.image.filter.DecimalInputFilter
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.BaseWalletRecord
import cn.briletia.gumpert.main.model.beans.ReceiptInfo
import cn.briletia.gumpert.main.model.beans.ReceiptRecord
import cn.briletia.gumpert.main.model.beans.WalletInfo
import cn.briletia.gumpert.main.model.beans.WithdrawalInfo
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.account.can.adapter.WalletRecordAdapter
import cn.briletia.gumpert.main.ui.account.can.dialog.WithdrawalRequestedDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import shared.core.app.common.util.ext.showToast

/**
 * The wallet: balance, the receipt and withdrawal records (two tabs, paged), the withdrawal
 * account (bind or change) and a withdrawal of a typed amount.
 */
class WalletActivity : BaseAppActivity() {

    /**
     * One adapter serves both tabs; switching tabs replaces its whole list with page 1 of the
     * other kind.
     */
    private val adapter = WalletRecordAdapter()
    /**
     * Null until the first successful getWallet; editAccount then offers to bind, and withdraw
     * refuses with a toast.
     */
    private var wallet: WalletInfo? = null
    /**
     * True while the withdrawal tab is on show; loadRecords reads it to choose the request and to
     * drop stale answers.
     */
    private var showWithdrawals = false
    /**
     * The last page loaded for the tab on show; it changes only on success, so a failed load-more
     * asks for the same page again.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_wallet

    override fun getPageName(): String = "钱包"

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_records).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_records).adapter = adapter
        findViewById<EditText>(R.id.et_amount).filters = arrayOf(DecimalInputFilter())
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_edit_account).setOnClickListener { editAccount() }
        findViewById<View>(R.id.btn_withdraw).setOnClickListener { withdraw() }
        findViewById<View>(R.id.tv_tab_receipt).setOnClickListener { selectTab(false) }
        findViewById<View>(R.id.tv_tab_withdrawal).setOnClickListener { selectTab(true) }
        findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener { loadRecords(page + 1) }
        // Only receipt records carry a target; tapping a withdrawal row, or a receipt with an
        // empty target, does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val target = (adapter.getItem(position) as? ReceiptRecord)?.target ?: ""
            if (target.isNotEmpty()) Router.open(this, target)
        }
    }

    /**
     * The wallet and page 1 of the receipts are requested side by side; neither waits for the
     * other.
     */
    override fun bindData() {
        loadWallet()
        selectTab(false)
    }

    private fun loadWallet() {
        lifecycleScope.launch {
            val result = AccountRepository.getWallet()
            if (result is APIResult.Success) showWallet(result.data) else showError(result)
        }
    }

    private fun showWallet(info: WalletInfo) {
        wallet = info
        // Two decimals always, e.g. a balance of 12.5 shows as 12.50.
        findViewById<TextView>(R.id.tv_balance).text = String.format("%.2f", info.balance)
        findViewById<TextView>(R.id.tv_unconfirmed).text = getString(R.string.wallet_unconfirmed, info.unconfirmed)
        findViewById<TextView>(R.id.tv_rule).text = info.rule_desc
        // Without a bound account the row shows the no-account text and the button reads bind;
        // otherwise it shows name and number, and the button reads change.
        val account = info.rc_account
        findViewById<TextView>(R.id.tv_account).text =
            if (account == null) getString(R.string.wallet_no_account) else "${account.real_name} ${account.account_number}"
        findViewById<TextView>(R.id.tv_edit_account).setText(if (account == null) R.string.wallet_bind else R.string.wallet_change)
    }

    /**
     * Always reloads page 1, even for the tab already on show, which is how a finished withdrawal
     * refreshes its list.
     */
    private fun selectTab(withdrawals: Boolean) {
        showWithdrawals = withdrawals
        findViewById<View>(R.id.tv_tab_receipt).isSelected = !withdrawals
        findViewById<View>(R.id.tv_tab_withdrawal).isSelected = withdrawals
        loadRecords(1)
    }

    /** Page 1 replaces the list of the tab on show, a later page is added to it. */
    private fun loadRecords(toPage: Int) {
        // The tab is captured before the request, so the answer can be checked against the tab on
        // show when it arrives.
        val withdrawals = showWithdrawals
        lifecycleScope.launch {
            val result = if (withdrawals) AccountRepository.getWithdrawalInfo(toPage) else AccountRepository.getReceipt(toPage)
            // The user switched tabs while this page loaded; showing it would put receipts under
            // the withdrawal tab or the reverse.
            if (withdrawals != showWithdrawals) return@launch
            val data = (result as? APIResult.Success)?.data
            // Null when the request failed or the data is of neither page type; both page types
            // hold records of BaseWalletRecord.
            val list: List<BaseWalletRecord>? = (data as? WithdrawalInfo)?.list ?: (data as? ReceiptInfo)?.list
            val smart = findViewById<SmartRefreshLayout>(R.id.smart)
            if (list == null) {
                // Stops the load-more spinner as failed; the list and page stay as they were.
                smart.finishLoadMore(false)
                showError(result)
                return@launch
            }
            page = toPage
            if (toPage == 1) {
                adapter.setList(list)
                // A new page 1 may follow an earlier end of data, so load-more is turned back on.
                smart.resetNoMoreData()
            } else {
                adapter.addData(list)
            }
            // An empty page ends paging, e.g. page 3 with no rows marks no more data, and page
            // stays 3.
            if (list.isEmpty()) smart.finishLoadMoreWithNoMoreData() else smart.finishLoadMore()
        }
    }

    private fun editAccount() {
        // Read when the dialog opens, so the create flag below matches what the dialog title says.
        val account = wallet?.rc_account
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawal_account, null)
        val name = view.findViewById<EditText>(R.id.et_real_name)
        val number = view.findViewById<EditText>(R.id.et_account_number)
        // With no account both fields start empty.
        name.setText(account?.real_name)
        number.setText(account?.account_number)
        AlertDialog.Builder(this)
            .setTitle(if (account == null) R.string.wallet_bind else R.string.wallet_change)
            .setView(view)
            .setPositiveButton(R.string.account_ok) { _, _ -> saveAccount(account == null, name.text.toString(), number.text.toString()) }
            .setNegativeButton(R.string.account_cancel, null)
            .show()
    }

    /**
     * create is true when no account was bound, and chooses bind over modify.
     */
    private fun saveAccount(create: Boolean, name: String, number: String) {
        lifecycleScope.launch {
            val result = if (create) AccountRepository.bindWithdrawalAccount(name, number)
            else AccountRepository.modifyWithdrawalAccount(name, number)
            // Reloading the wallet refreshes the account text and the bind or change label.
            if (result is APIResult.Success) loadWallet() else showError(result)
        }
    }

    private fun withdraw() {
        val account = wallet?.rc_account
        // Empty or unparsable text gives null, e.g. "" or "."; "0" parses, but is refused below
        // like any amount of zero or less.
        val amount = findViewById<EditText>(R.id.et_amount).text.toString().toFloatOrNull()
        // The account is checked first, so with no account the amount is not looked at.
        if (account == null) {
            showToast(getString(R.string.wallet_no_account))
        } else if (amount == null || amount <= 0f) {
            showToast(getString(R.string.wallet_amount_hint))
        } else {
            lifecycleScope.launch {
                // The loading dialog covers the request and is closed before either outcome is
                // shown.
                showLoadingDialog()
                val result = AccountRepository.withdraw(amount, account.account_way, account.id)
                dismissLoadingDialog()
                if (result is APIResult.Success) {
                    findViewById<EditText>(R.id.et_amount).text.clear()
                    // When the user leaves the dialog, the new balance and page 1 of the tab on
                    // show are loaded again.
                    WithdrawalRequestedDialog { loadWallet(); selectTab(showWithdrawals) }
                        .show(supportFragmentManager, "withdrawal_requested")
                } else {
                    showError(result)
                }
            }
        }
    }

    /**
     * Only an Error result shows its message; any other failed result is silent.
     */
    private fun showError(result: APIResult<*>) {
        (result as? APIResult.Error)?.let { showToast(it.exception.msg) }
    }
}
