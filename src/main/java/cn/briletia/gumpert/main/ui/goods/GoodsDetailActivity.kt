/*
 * Shows one product's detail page. It reads the product id from the launching intent, asks the
 * view models for the detail and a page of recommended goods, and redraws the page from the
 * LiveData results in bindGoodsDetail and onRecommendLoaded. User actions go out as view-model
 * requests: buying calls loadPayInfo, and the reward-ad flow calls loadDiscount. Their answers
 * come back through payLiveData and discountLiveData and open GoodsPayDialog or SubsidyDialog. The
 * NestedScrollView's scroll offset fades the title bar in and picks which of three tabs is
 * highlighted, and tapping a tab scrolls to its section. The newest pay dialog is kept in a field
 * so that address-change events from LiveEventBus can be forwarded to it.
 */
package cn.briletia.gumpert.main.ui.goods

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.briletia.gumpert.common.danmuku.DanMuView
import app.core.kit.common.router.Router
import cn.briletia.gumpert.common.shape.layout.ShapeConstraintLayout
import cn.briletia.gumpert.common.shape.layout.ShapeLinearLayout
import cn.briletia.gumpert.common.shape.view.ShapeImageView
import cn.briletia.gumpert.common.shape.view.ShapeTextView
import app.common.utils.JsonUtils
import cn.briletia.gumpert.common.utils.StringUtils
import app.mobile.client.common.util.ScreenInfoUtil
import app.core.lib.common.ext.view.hide
import app.core.lib.common.ext.view.show
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.ChangeAddress
import cn.briletia.gumpert.main.model.beans.Address
import cn.briletia.gumpert.main.model.beans.Discount
import cn.briletia.gumpert.main.model.beans.GoodsDetailBean
import cn.briletia.gumpert.main.model.beans.PayBean
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.goods.adapter.GoodsBannerAdapter
import cn.briletia.gumpert.main.ui.goods.adapter.GoodsInfoAdapter
import cn.briletia.gumpert.main.ui.goods.adapter.RecommendGoodsAdapter
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import app.ad.reward.AdHelper
import app.goods.pay.GoodsPayDialog
import cn.briletia.gumpert.main.utils.CouponAnimator
import cn.briletia.gumpert.main.utils.DanmuHelper
import cn.briletia.gumpert.main.widget.RichText
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.ui.statusbar.util.StatusBarHelper

/**
 * Screen setup is split across the base-class hooks getLayoutId, initView, setListener and
 * bindData, and this class overrides each of them.
 */
class GoodsDetailActivity : BaseAppActivity() {

    companion object {
        /**
         * Intent extra key for the product id; initView reads it, and an absent extra leaves
         * goodsId as an empty string.
         */
        const val EXTRA_GOODS_ID = "GOODS_ID"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_detail
    }


    /**
     * Set once in initView and then reused by loadGoodsDetail, loadPayInfo and loadDiscount, so
     * every later request targets the product this screen was opened for.
     */
    private var goodsId: String = ""
    override fun getPageName(): String {
        return "商品详情"
    }

    /**
     * Returns false, so the base class does not set up the status bar; initView configures
     * ImmersionBar itself with a transparent bar and dark font.
     */
    override fun needImmersionBar(): Boolean {
        return false
    }

    /**
     * Replaced by a new dialog each time payLiveData emits; the ChangeAddress observer forwards
     * addresses only to whichever instance is stored here last.
     */
    lateinit var mPayDialog: GoodsPayDialog
    /**
     * Coroutine that feeds the barrage overlay; bindGoodsDetail cancels it before each rebind so
     * two feeds never run at once.
     */
    private var barrageJob: Job? = null

    private val goodsViewModel by viewModels<GoodsDetailViewModel>()
    private val showcaseViewModel by viewModels<HomeShowcaseViewModel>()
    /**
     * Lazy adapters are created on first use; mRecommendAdapter.page is read both when requesting
     * recommendations and when deciding whether loaded items replace or extend the list.
     */
    private val mGoodsInfoAdapter: GoodsInfoAdapter by lazy { GoodsInfoAdapter() }
    private val mRecommendAdapter: RecommendGoodsAdapter by lazy { RecommendGoodsAdapter() }

    /**
     * The casts hold because onRecommendLoaded fills the adapter only with GoodsShopBean items.
     * Item type 1 opens the wrapped good's target, and any other type opens the ad's target. A
     * missing target is passed to Router as an empty string.
     */
    private fun onRecommendItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.data[position] as GoodsShopBean).itemType.run {
            if (this == 1) {
                Router.open(this@GoodsDetailActivity, (adapter.data[position] as GoodsShopBean).good?.target ?: "")
            } else {
                Router.open(this@GoodsDetailActivity, (adapter.data[position] as GoodsShopBean).goodAd?.target ?: "")
            }
        }

    }


    /**
     * Each emission redraws its part of the page, and the observers are bound to this activity's
     * lifecycle. A detail emission rebuilds everything in bindGoodsDetail, including after the
     * reload triggered by showSubsidyDialog.
     */
    override fun bindData() {
        goodsViewModel.detailLiveData.observe(this) { goodDetail -> bindGoodsDetail(goodDetail) }
        showcaseViewModel.recommendGoods.observe(this) { recommendGoods -> onRecommendLoaded(recommendGoods) }
        goodsViewModel.discountLiveData.observe(this) { bean ->
            showSubsidyDialog(bean)
        }
        goodsViewModel.payLiveData.observe(this) { payBean -> showPayDialog(payBean) }
    }

    /**
     * A fresh dialog is built for every pay result rather than reusing the previous one, and the
     * field is reassigned before the dialog is shown.
     */
    private fun showPayDialog(payBean: PayBean) {
        mPayDialog = GoodsPayDialog(this, payBean)
        mPayDialog.show()
    }


    /**
     * Requests the detail again before showing the dialog, so the coupon rows are redrawn by
     * bindGoodsDetail when the new detail arrives.
     */
    private fun showSubsidyDialog(discount: Discount) {
        goodsViewModel.loadGoodsDetail(goodsId)
        SubsidyDialog(this, discount).setSubsidyListener(GoodsSubsidyListener(this)).show()
    }

    /**
     * All click wiring lives here. Each handler ignores its view argument except as the listener
     * signature requires. The scroll listener is what keeps the title bar fade and tab highlight
     * in step with the scroll position.
     */
    override fun setListener() {
        super.setListener()
        findViewById<ImageView>(R.id.iv_coupous_close).setOnClickListener { onCouponsCloseClick(it) }
        findViewById<FrameLayout>(R.id.fl_container).setOnClickListener { onContainerClick(it) }
        findViewById<ShapeImageView>(R.id.iv_info_back).setOnClickListener { onInfoBackClick(it) }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<ConstraintLayout>(R.id.cons_title).setOnClickListener { onTitleBarClick(it) }
        findViewById<TextView>(R.id.tv_title_goods).setOnClickListener { onTitleGoodsClick(it) }
        mRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            onRecommendItemClick(adapter, view, position)
        }
        findViewById<TextView>(R.id.tv_goods_detail).setOnClickListener { onDetailTabClick(it) }
        findViewById<TextView>(R.id.tv_goods_recommend).setOnClickListener { onRecommendTabClick(it) }
        findViewById<ShapeConstraintLayout>(R.id.btn_to_reward).setOnClickListener { onRewardButtonClick(it) }
        findViewById<ShapeConstraintLayout>(R.id.cons_coupons).setOnClickListener { onCouponsClick(it) }
        findViewById<LinearLayout>(R.id.ll_subsidy_1).setOnClickListener { onSubsidy1Click(it) }
        findViewById<LinearLayout>(R.id.ll_subsidy_2).setOnClickListener { onSubsidy2Click(it) }
        findViewById<LinearLayout>(R.id.ll_subsidy_3).setOnClickListener { onSubsidy3Click(it) }
        findViewById<ShapeLinearLayout>(R.id.btn_to_buy).setOnClickListener { onBuyClick(it) }
        findViewById<NestedScrollView>(R.id.nest)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
            })

    }

    /**
     * Pads the top area and the title bar by the status-bar height so they sit below the
     * transparent status bar. It then starts both loads and sets up the lists, the banner and the
     * address-event observer.
     */
    override fun initView() {
        fitStatusBar(findViewById(R.id.cons_top), StatusBarHelper.getStatusBarHeight(this))
        fitStatusBar(findViewById(R.id.cons_title), StatusBarHelper.getStatusBarHeight(this))
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarColor(R.color.color_trans)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        findViewById<DanMuView>(R.id.danmaKu).prepare()
        // A missing extra still triggers loadGoodsDetail, with an empty id.
        goodsId = intent.extras?.getString(EXTRA_GOODS_ID) ?: ""
        goodsViewModel.loadGoodsDetail(goodsId)
        // Requests recommendations for the adapter's current page; when they arrive,
        // onRecommendLoaded replaces the list if that page is 1 and appends otherwise.
        showcaseViewModel.loadGoodsByPage("guess_like", "self_shop", mRecommendAdapter.page, 2)
        // The indicators start in the same states that switchTab(1) sets; the three tab texts keep
        // whatever enabled state the layout gives them until the first switchTab call.
        findViewById<ImageView>(R.id.tv_title_goods_indicator).setEnabled(true)
        findViewById<ImageView>(R.id.tv_goods_detail_indicator).setEnabled(false)
        findViewById<ImageView>(R.id.tv_goods_recommend_indicator).setEnabled(false)
        findViewById<RecyclerView>(R.id.rv_goods_detail).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.rv_goods_detail).setAdapter(mGoodsInfoAdapter)
        // Recommendations are laid out in two columns.
        findViewById<RecyclerView>(R.id.rv_recommend_goods).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RecyclerView>(R.id.rv_recommend_goods).setAdapter(mRecommendAdapter)
        // disallowParentInterceptDownEvent keeps horizontal swipes on the banner from being taken
        // by the enclosing NestedScrollView. The lifecycle registry ties the banner to this
        // activity's lifecycle. create() runs after the configuration, and the images arrive later
        // through refreshData in bindGoodsDetail.
        val banner = findViewById<BannerViewPager<String>>(R.id.banner)
        banner.apply {
            disallowParentInterceptDownEvent(true)
            setAdapter(GoodsBannerAdapter())
            setLifecycleRegistry(lifecycle)
            // The indicator bar is 2 dp tall with a 15 dp slider, converted to pixels for the
            // current screen.
            setIndicatorHeight(ScreenInfoUtil.dp2px(context, 2))
            setIndicatorSliderWidth(ScreenInfoUtil.dp2px(context, 15))
        }.create()
        // The event carries the address as a JSON string, which is parsed into an Address before
        // being handed to the dialog.
        LiveEventBus.get(ChangeAddress::class.java).observe(this) { address ->
            val addressBean = JsonUtils.fromJson(address.address, Address::class.java)
            // mPayDialog is lateinit: an event before showPayDialog first ran has no dialog to go
            // to. Events go to the most recently created dialog.
            if (::mPayDialog.isInitialized) mPayDialog.showAddress(addressBean)
        }

    }

    /**
     * Tapping the overlay that onCouponsCloseClick shows hides it again.
     */
    private fun onContainerClick(view: View) {
        findViewById<FrameLayout>(R.id.fl_container).hide()
    }

    private fun onInfoBackClick(view: View) {
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Jumps to the top at once rather than smoothly, then highlights the first tab.
     */
    private fun onTitleGoodsClick(view: View) {
        findViewById<NestedScrollView>(R.id.nest).setScrollY(0)
        switchTab(1)
    }

    /**
     * Hides the coupon guide, then starts the reward-ad flow.
     */
    private fun onCouponsClick(view: View) {
        findViewById<ConstraintLayout>(R.id.cons_coupons_all).hide()
        showRewardDialog()
    }

    /**
     * All three subsidy rows start the same reward flow. When bindGoodsDetail disables a row
     * (status 0, or status 2 for rows 2 and 3), Android does not deliver taps on it to this
     * listener.
     */
    private fun onSubsidy1Click(view: View) {
        showRewardDialog()
    }

    private fun onSubsidy2Click(view: View) {
        showRewardDialog()
    }

    private fun onSubsidy3Click(view: View) {
        showRewardDialog()
    }

    /**
     * Only requests pay info. The dialog appears when payLiveData emits and showPayDialog runs.
     */
    internal fun onBuyClick(view: View) {
        goodsViewModel.loadPayInfo(goodsId)
    }

    /**
     * Scrolls so the tips image sits just below the title bar: the target is its y minus the title
     * height. For example, y 1800 and title height 150 give 1650. Because y is relative to the
     * view's parent, this matches the scroll offset when that parent is the scroll view's content.
     */
    private fun onRecommendTabClick(view: View) {
        val location = IntArray(2)
        findViewById<ImageView>(R.id.iv_tips).getLocationOnScreen(location)
        val visibleRect = Rect()
        findViewById<ImageView>(R.id.iv_tips).getLocalVisibleRect(visibleRect)
        var rvTips = findViewById<ImageView>(R.id.iv_tips).y
        var height = findViewById<ConstraintLayout>(R.id.cons_title).height
        findViewById<NestedScrollView>(R.id.nest).smoothScrollTo(0, (rvTips - height).toInt())
        // Sets the tab immediately, while the smooth scroll is still running; onScrollChanged will
        // also set tabs as the offset passes each section boundary.
        switchTab(3)

    }

    /**
     * Hides the overlay first so it is not left over the page during the ad flow.
     */
    private fun onRewardButtonClick(view: View) {
        findViewById<FrameLayout>(R.id.fl_container).hide()
        showRewardDialog()
    }

    /**
     * Shows a notice dialog while the reward ad loads, and both callbacks dismiss it. On success
     * the lambda's parameter, also named goodsId, shadows the field; this.goodsId is the
     * activity's product id and goes first to loadDiscount. The result returns through
     * discountLiveData to showSubsidyDialog.
     */
    internal fun showRewardDialog() {
        showNoticeDialog()
        AdHelper.loadRewardAd(
            this,
            getString(R.string.ad_reward),
            { dismissNoticeDialog() },
            { goodsId ->
                dismissNoticeDialog()
                goodsViewModel.loadDiscount(this.goodsId, goodsId)
            })

    }

    /**
     * Opens the support link from the bean captured when bindGoodsDetail last set this listener,
     * so it always reflects the latest loaded detail.
     */
    private fun onKefuClick(goodsDetailBean: GoodsDetailBean, view: View) {
        Router.open(this, goodsDetailBean.kf_link)
    }

    /**
     * Same scroll target rule as the recommend tab, but aimed at the description list, and it
     * highlights the second tab.
     */
    private fun onDetailTabClick(view: View) {
        val location = IntArray(2)
        findViewById<RecyclerView>(R.id.rv_goods_detail).getLocationOnScreen(location)
        val visibleRect = Rect()
        findViewById<RecyclerView>(R.id.rv_goods_detail).getLocalVisibleRect(visibleRect)
        var rvGoodsDetail = findViewById<RecyclerView>(R.id.rv_goods_detail).y
        var height = findViewById<ConstraintLayout>(R.id.cons_title).height
        findViewById<NestedScrollView>(R.id.nest).smoothScrollTo(0, (rvGoodsDetail - height).toInt())
        switchTab(2)
    }

    /**
     * For the chosen tab, its indicator is enabled and its text disabled; the other two get the
     * opposite, so exactly one indicator is enabled. Values other than 1, 2 or 3 change nothing.
     */
    private fun switchTab(tab: Int) {
        when (tab) {
            1 -> {
                findViewById<ImageView>(R.id.tv_title_goods_indicator).setEnabled(true)
                findViewById<TextView>(R.id.tv_title_goods).setEnabled(false)
                findViewById<ImageView>(R.id.tv_goods_detail_indicator).setEnabled(false)
                findViewById<TextView>(R.id.tv_goods_detail).setEnabled(true)
                findViewById<ImageView>(R.id.tv_goods_recommend_indicator).setEnabled(false)
                findViewById<TextView>(R.id.tv_goods_recommend).setEnabled(true)
            }
            2 -> {
                findViewById<ImageView>(R.id.tv_title_goods_indicator).setEnabled(false)
                findViewById<TextView>(R.id.tv_title_goods).setEnabled(true)
                findViewById<ImageView>(R.id.tv_goods_detail_indicator).setEnabled(true)
                findViewById<TextView>(R.id.tv_goods_detail).setEnabled(false)
                findViewById<ImageView>(R.id.tv_goods_recommend_indicator).setEnabled(false)
                findViewById<TextView>(R.id.tv_goods_recommend).setEnabled(true)
            }
            3 -> {
                findViewById<ImageView>(R.id.tv_title_goods_indicator).setEnabled(false)
                findViewById<TextView>(R.id.tv_title_goods).setEnabled(true)
                findViewById<ImageView>(R.id.tv_goods_detail_indicator).setEnabled(false)
                findViewById<TextView>(R.id.tv_goods_detail).setEnabled(true)
                findViewById<ImageView>(R.id.tv_goods_recommend_indicator).setEnabled(true)
                findViewById<TextView>(R.id.tv_goods_recommend).setEnabled(false)
            }
        }
    }

    /**
     * scale grows from 0 as the page scrolls, reaching 1 at a fifth of the banner's bottom
     * (integer division). For example, a bottom of 1000 gives a divisor of 200, so y 100 gives
     * 0.5: the title bar is half visible and the floating back button half faded. Past that point
     * scale exceeds 1 and the back button's alpha goes below 0.
     */
    private fun onScrollChanged(view: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
        val scale: Float = y.toFloat() / (findViewById<BannerViewPager<String>>(R.id.banner).bottom / 5)
        findViewById<ConstraintLayout>(R.id.cons_title).setAlpha(scale)
        findViewById<ShapeImageView>(R.id.iv_info_back).setAlpha(1.0f - scale)
        var rvGoodsDetail = findViewById<RecyclerView>(R.id.rv_goods_detail).y
        var rvTips = findViewById<ImageView>(R.id.iv_tips).y
        // The section is chosen from y plus the title height, i.e. the content line just under the
        // title bar. With title 150, description list at 1200 and tips at 2000: y 500 gives 650
        // (tab 1), y 1100 gives 1250 (tab 2), and y 1900 gives 2050 (tab 3).
        if (y + findViewById<ConstraintLayout>(R.id.cons_title).height >= 0 && y + findViewById<ConstraintLayout>(R.id.cons_title).height < rvGoodsDetail) {
            // Bold styling is applied by AdHelper alongside the enabled-state switch, so the
            // highlighted tab is both bold and in its disabled-text state.
            AdHelper.setBoldText(findViewById<TextView>(R.id.tv_title_goods))
            AdHelper.clearBoldText(
                findViewById<TextView>(R.id.tv_goods_detail),
                findViewById<TextView>(R.id.tv_goods_recommend)
            )
            switchTab(1)
        } else if (y + findViewById<ConstraintLayout>(R.id.cons_title).height >= rvGoodsDetail && y + findViewById<ConstraintLayout>(
                R.id.cons_title
            ).height < rvTips
        ) {
            AdHelper.setBoldText(findViewById<TextView>(R.id.tv_goods_detail))
            AdHelper.clearBoldText(
                findViewById<TextView>(R.id.tv_title_goods),
                findViewById<TextView>(R.id.tv_goods_recommend)
            )
            switchTab(2)
        } else if (y + findViewById<ConstraintLayout>(R.id.cons_title).height >= rvTips) {
            AdHelper.setBoldText(findViewById<TextView>(R.id.tv_goods_recommend))
            AdHelper.clearBoldText(
                findViewById<TextView>(R.id.tv_title_goods),
                findViewById<TextView>(R.id.tv_goods_detail)
            )
            switchTab(3)
        }

    }

    /**
     * Shows the overlay, plays the coupon-to-buy animation, and hides the guide at once without
     * waiting for the animation. The buy animation view is only made visible in the completion
     * callback.
     */
    private fun onCouponsCloseClick(view: View) {
        findViewById<FrameLayout>(R.id.fl_container).show()
        CouponAnimator().play(
            this,
            findViewById(R.id.lottie_coupons),
            findViewById(R.id.lottie_buy),
            findViewById(R.id.container)
        ) {
            findViewById<LottieAnimationView>(R.id.lottie_buy).show()
        }
        findViewById<ConstraintLayout>(R.id.cons_coupons_all).hide()
    }

    /**
     * Runs on every detail emission and rewrites the whole page from the bean, so values from an
     * earlier load are overwritten wherever the new bean supplies them.
     */
    private fun bindGoodsDetail(goodDetail: GoodsDetailBean) {
        val banner = findViewById<BannerViewPager<String>>(R.id.banner)
        banner.refreshData(goodDetail.info.image)
        // Cancelling before the emptiness check means a reload with no barrage also stops a feed
        // still running from the previous load.
        barrageJob?.cancel()
        if (!goodDetail.barrage.isNullOrEmpty()) {
            findViewById<DanMuView>(R.id.danmaKu).show()
            barrageJob = lifecycleScope.launch {
                // Barrage items are shown one at a time with a random gap. The coroutine lives in
                // lifecycleScope, so it stops when the activity is destroyed, even partway through
                // the list; a reload stops the previous one first.
                goodDetail.barrage?.forEach {
                    // Pause after each item is picked uniformly from 500 to 2000 ms inclusive.
                    val duration = (500L..2000L).random()
                    DanmuHelper.show(this@GoodsDetailActivity, findViewById<DanMuView>(R.id.danmaKu), it)
                    delay(duration)
                }
            }
        } else findViewById<DanMuView>(R.id.danmaKu).hide()
        // The currency sign is prepended before formatting; the same low price also fills the
        // coupon card below.
        findViewById<TextView>(R.id.tv_money).setText(
            StringUtils.formatPrice(
                "\uffe5${goodDetail.info.low_price}"
            )
        )
        findViewById<ShapeTextView>(R.id.tv_title_tips).setText(goodDetail.info.num_str)
        // With is_guide the coupon guide is shown and the buy animation hidden; otherwise the
        // reverse. onCouponsCloseClick later moves from the first state to the second.
        if (goodDetail.is_guide) {
            findViewById<ConstraintLayout>(R.id.cons_coupons_all).show()
            findViewById<LottieAnimationView>(R.id.lottie_buy).hide()
        } else {
            findViewById<ConstraintLayout>(R.id.cons_coupons_all).hide()
            findViewById<LottieAnimationView>(R.id.lottie_buy).show()
        }
        // Builds the title from the label image followed by the product name, with a leading space
        // separating them.
        findViewById<RichText>(R.id.tv_title).setRichText(
            RichText.create(
                "",
                arrayListOf(goodDetail.info.label_pic),
                " ${goodDetail.info.name}"
            )
        )
        //商品信息
        findViewById<TextView>(R.id.tv_coupons_new_price).setText(
            StringUtils.formatPrice(
                "\uffe5${goodDetail.info.low_price}"
            )
        )
        findViewById<TextView>(R.id.tv_coupons_money).setText(
            StringUtils.formatPrice(
                "\uffe5${goodDetail.reduce_amount}"
            )
        )
        // The strike-through flag is ORed in so existing paint flags are kept; setting it again on
        // a rebind has no further effect.
        findViewById<TextView>(R.id.tv_old_price).getPaint().flags = findViewById<TextView>(R.id.tv_old_price).getPaint().flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_old_price).setText("原价:\uffe5${goodDetail.info.del_price}")
        if (!goodDetail.coupons_desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_content_tips).show()
            findViewById<TextView>(R.id.tv_content_tips).setText(goodDetail.coupons_desc)
        } else findViewById<TextView>(R.id.tv_content_tips).hide()
        // Both listeners are replaced on each bind so they capture the newest bean.
        findViewById<ImageView>(R.id.iv_activity).setOnClickListener { onActivityClick(goodDetail, it) }
        findViewById<ImageView>(R.id.iv_kefu).setOnClickListener { onKefuClick(goodDetail, it) }
        // A null or empty list of description images hides the whole description list.
        if (!goodDetail.info.desc_image.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods_detail).show()
            mGoodsInfoAdapter.setNewData(goodDetail.info.desc_image)
        } else {
            findViewById<RecyclerView>(R.id.rv_goods_detail).hide()
        }
        findViewById<TextView>(R.id.tv_reward_money).setText("立减：${goodDetail.reduce_amount_str}")
        findViewById<TextView>(R.id.tv_new_price).setText("最低到手价:${goodDetail.info.low_price}元")
        // Coupons at positions 0, 1 and 2 fill rows 1, 2 and 3, and any further entries are
        // ignored. indexOf returns the first equal entry, so a repeated coupon is drawn into the
        // earlier row again. A null or empty list hides the whole subsidy section.
        if (!goodDetail.coupons.isNullOrEmpty()) {
            goodDetail.coupons?.forEach {
                if (goodDetail.coupons?.indexOf(it) == 0) {
                    findViewById<TextView>(R.id.tv_subsidy_1_title).setText(it.title)
                    findViewById<TextView>(R.id.tv_subsidy_1_money).setText(it.amount)
                    // Row 1 handles statuses 0 and 1 only; any other status leaves its enabled
                    // states, label and icon as an earlier bind left them, with only the title and
                    // amount updated.
                    when (it.status) {
                        // Status 0 marks the coupon as claimed: the label changes, the row and its
                        // parts are disabled, and the trailing icon is removed.
                        0 -> {
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setText("已领取")
                            findViewById<LinearLayout>(R.id.ll_subsidy_1).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_1_title).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_1_money).setEnabled(false)
                            findViewById<ImageView>(R.id.iv_subsidy_money_1).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setTextColor(Color.parseColor("#FFFF5301"))
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setCompoundDrawables(null, null, null, null)
                        }
                        // Status 1 makes the row tappable and puts the arrow icon at the end of
                        // the status label, with the label itself kept disabled.
                        1 -> {
                            findViewById<LinearLayout>(R.id.ll_subsidy_1).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setText("立即领取")
                            findViewById<TextView>(R.id.tv_subsidy_1_title).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_1_money).setEnabled(true)
                            findViewById<ImageView>(R.id.iv_subsidy_money_1).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setTextColor(Color.parseColor("#FFFF5301"))
                            findViewById<TextView>(R.id.tv_subsidy_1_status).setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.icon_goods_detail_status_1,
                                0
                            )
                        }
                    }
                }
                if (goodDetail.coupons?.indexOf(it) == 1) {
                    findViewById<TextView>(R.id.tv_subsidy_2_title).setText(it.title)
                    findViewById<TextView>(R.id.tv_subsidy_2_money).setText(it.amount)
                    when (it.status) {
                        0 -> {
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setText("已领取")
                            findViewById<LinearLayout>(R.id.ll_subsidy_2).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_title).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_money).setEnabled(false)
                            findViewById<ImageView>(R.id.iv_subsidy_money_2).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setTextColor(Color.parseColor("#FFFF5301"))
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setCompoundDrawables(null, null, null, null)
                        }
                        1 -> {
                            findViewById<LinearLayout>(R.id.ll_subsidy_2).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setText("立即领取")
                            findViewById<TextView>(R.id.tv_subsidy_2_title).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_2_money).setEnabled(true)
                            findViewById<ImageView>(R.id.iv_subsidy_money_2).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setTextColor(Color.parseColor("#FFFF5301"))
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.icon_goods_detail_status_1,
                                0
                            )
                        }
                        // Status 2 disables the row but enables the status label in a lighter
                        // colour, with the same label text as status 1; the trailing icon is left
                        // as it was.
                        2 -> {
                            findViewById<LinearLayout>(R.id.ll_subsidy_2).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setText("立即领取")
                            findViewById<TextView>(R.id.tv_subsidy_2_title).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_money).setEnabled(false)
                            findViewById<ImageView>(R.id.iv_subsidy_money_2).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_2_status).setTextColor(Color.parseColor("#FEE8CB"))
                        }
                    }
                }
                if (goodDetail.coupons?.indexOf(it) == 2) {
                    findViewById<TextView>(R.id.tv_subsidy_3_title).setText(it.title)
                    findViewById<TextView>(R.id.tv_subsidy_3_money).setText(it.amount)
                    when (it.status) {
                        0 -> {
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setText("已领取")
                            findViewById<LinearLayout>(R.id.ll_subsidy_3).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_title).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_money).setEnabled(false)
                            findViewById<ImageView>(R.id.iv_subsidy_money_3).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setTextColor(Color.parseColor("#FFFF5301"))
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setCompoundDrawables(null, null, null, null)
                        }
                        1 -> {
                            findViewById<LinearLayout>(R.id.ll_subsidy_3).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setText("立即领取")
                            findViewById<TextView>(R.id.tv_subsidy_3_title).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_3_money).setEnabled(true)
                            findViewById<ImageView>(R.id.iv_subsidy_money_3).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setTextColor(Color.parseColor("#FFFF5301"))
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.icon_goods_detail_status_1,
                                0
                            )
                        }
                        2 -> {
                            findViewById<LinearLayout>(R.id.ll_subsidy_3).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setText("立即领取")
                            findViewById<TextView>(R.id.tv_subsidy_3_title).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_money).setEnabled(false)
                            findViewById<ImageView>(R.id.iv_subsidy_money_3).setEnabled(false)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setEnabled(true)
                            findViewById<TextView>(R.id.tv_subsidy_3_status).setTextColor(Color.parseColor("#FEE8CB"))
                        }
                    }
                }
            }
        } else {
            findViewById<ConstraintLayout>(R.id.cons_subsidy).hide()
        }
    }

    /**
     * Opens the rule link of the bean captured at the last bind.
     */
    private fun onActivityClick(goodsDetailBean: GoodsDetailBean, view: View) {
        Router.open(this, goodsDetailBean.rule_link)
    }

    /**
     * Each recommendation is wrapped in a GoodsShopBean, the item type that onRecommendItemClick
     * casts to. Page 1 replaces the list and any other page appends; this method never changes the
     * page number.
     */
    private fun onRecommendLoaded(recommendGoods: ArrayList<RecommendGood>) {
        val goodsShopItems = ArrayList<GoodsShopBean>()
        for (good in recommendGoods) {
            goodsShopItems.add(GoodsShopBean(good))
        }
        if (mRecommendAdapter.page == 1) {
            mRecommendAdapter.setNewData(goodsShopItems)
        } else {
            mRecommendAdapter.addData(goodsShopItems)
        }
    }


    // Consumes clicks on the title bar so they do not reach the views underneath.
    private fun onTitleBarClick(view: View) {

    }

}
