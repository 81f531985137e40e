/*
 * Shows one home showcase group as a scrolling page: a header with up to three promotional
 * sections and an optional banner image, above a two-column grid of recommended goods loaded page
 * by page through HomeShowcaseViewModel. newInstance puts the group and a top padding into the
 * arguments, and initView reads them back. The section beans and banner come from initData, and
 * initView reads them only once. Goods arrive through the recommendGoods observer, refreshState
 * closes the refresh and load-more indicators, and scrolling posts a header fade value on
 * LiveEventBus.
 */
package cn.briletia.gumpert.main.ui.newmain

import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppScope
import cn.briletia.gumpert.common.base.BaseViewModel
import app.core.kit.common.router.Router
import app.base.util.view.ViewVisibility
import app.core.base.common.util.ext.image.loadSizedImage
import app.core.base.common.util.ext.image.loadImage
import cn.briletia.gumpert.common.utils.ext.view.addPadding
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.model.beans.HomeShowcaseGroup
import cn.briletia.gumpert.main.model.beans.MainTypeBean
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.goods.GoodsShopBean
import cn.briletia.gumpert.main.ui.goods.adapter.RecommendGoodsAdapter
import cn.briletia.gumpert.main.ui.newmain.adapter.BargainAdapter
import cn.briletia.gumpert.main.ui.newmain.adapter.SecJiAdapter
import cn.briletia.gumpert.main.ui.newmain.adapter.SpecialSaleAdapter
import cn.briletia.gumpert.main.ui.newmain.event.HomeRecommendScrollEvent
import cn.briletia.gumpert.main.ui.home.HomeShowcaseViewModel
import cn.briletia.gumpert.main.widget.LinearLayoutManagerWithScrollTop
import com.jeremyliao.liveeventbus.LiveEventBus
import app.mobile.client.common.util.ScreenInfoUtil
import kotlinx.android.synthetic.main.fragment_new_main_header.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewMainHeaderFragment : BaseAppFragment() {

    companion object {
        const val PADDINGTOP = "paddingTop"

        /**
         * The group is stored as a Serializable under "item", and initView casts it back from that
         * key.
         */
        fun newInstance(item: HomeShowcaseGroup, paddingTop: Int): NewMainHeaderFragment {
            val bundle = Bundle()
            bundle.putSerializable("item", item)
            bundle.putInt(PADDINGTOP, paddingTop)
            return NewMainHeaderFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The ViewModel is scoped to this fragment, so each showcase page keeps its own goods stream.
     */
    private val mViewModel by viewModels<HomeShowcaseViewModel>()
    private val mAdapter by lazy {
        RecommendGoodsAdapter()
    }

    private val mSecJiAdapter by lazy {
        SecJiAdapter()
    }

    /**
     * This is kept as a field rather than created inline because startCarousel asks it for the
     * last visible position on every tick.
     */
    private val mSecJiLayoutManager by lazy {
        LinearLayoutManagerWithScrollTop(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
    }

    private val mBargainAdapter by lazy {
        BargainAdapter()
    }

    private val mSpecialSaleAdapter by lazy {
        SpecialSaleAdapter()
    }


    /**
     * This is assigned at the start of initView, before loadData and the recommendGoods observer
     * read its fields.
     */
    private lateinit var mGroupInfo: HomeShowcaseGroup

    /**
     * The banner and the three section beans are set only by initData and read in initView, so
     * values passed after the view is built do not reach the screen.
     */
    private var mBanner: CommonService? = null

    private var mTop: MainTypeBean? = null

    private var mLeft: MainTypeBean? = null

    private var mRight: MainTypeBean? = null

    private var mJob: Job? = null


    override fun getPageName(): String {
        return ""
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun initView() {
        // The first page is requested before the observers can have delivered anything; bindData
        // then fills the adapter.
        mGroupInfo = arguments?.getSerializable("item") as HomeShowcaseGroup
        loadData()
        setData()
        // Once resumed, the carousel starts and pull-to-refresh is disabled, so only load-more
        // stays active.
        lifecycleScope.launchWhenResumed {
            startCarousel()
            showcase_refresh_layout.setEnableRefresh(false)
        }
        // With a banner, the image is sized to the screen width and the banner sits at the very
        // top with no padding. Without a banner, the content is pushed down by the paddingTop
        // argument.
        if (mBanner != null) {
            iv_image.loadSizedImage(mBanner!!.icon, ScreenInfoUtil.getScreenWidth())
            iv_image.setOnClickListener {
                Router.open(requireContext(), mBanner!!.target)
            }
            nest.setPadding(0, 0, 0, 0)
        } else {
            val top = arguments?.getInt(PADDINGTOP) ?: 0
            nest.setPadding(0, top, 0, 0)
        }
        initHeaderView()
        rv_goods.layoutManager = GridLayoutManager(requireContext(), 2)
        rv_goods.adapter = mAdapter
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the carousel loop started in startCarousel; a new view starts a new one.
        mJob?.cancel()
    }

    override fun bindData() {
        // Each bean is wrapped in a GoodsShopBean. An empty list leaves the adapter untouched. On
        // page 1, a class activity ad is inserted at index 1, so [g0, g1, g2] becomes [g0, ad, g1,
        // g2]. Any other page is appended to the existing data.
        mViewModel.recommendGoods.observe(this) { list ->
            val listGoods = mutableListOf<GoodsShopBean>()
            list.forEach {
                listGoods.add(GoodsShopBean(it))
            }
            if (list.isNotEmpty()) {
                if (mAdapter.page == 1) {
                    if (mGroupInfo.class_activity != null) {
                        listGoods.add(
                            1,
                            GoodsShopBean(goodAd = mGroupInfo.class_activity, itemType = 2)
                        )
                    }
                    mAdapter.setNewInstance(listGoods)
                } else {
                    mAdapter.addData(listGoods)
                }
            }

        }
        // Passing false marks the refresh or load-more as failed. States not listed here are
        // ignored.
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    showcase_refresh_layout.finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    showcase_refresh_layout.finishRefresh(false)

                }
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                    showcase_refresh_layout.finishLoadMore()

                }
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                    showcase_refresh_layout.finishLoadMore(false)

                }
                else -> {

                }
            }
        }
    }


    override fun setListener() {
        super.setListener()
        // Load-more requests whatever page the adapter currently reports.
        showcase_refresh_layout.setOnLoadMoreListener {
            loadData()
        }
        showcase_refresh_layout.setOnRefreshListener {
            // The adapter is cleared before reloading, so the new results replace the old list
            // instead of adding to it.
            mAdapter.clearAndReset()
            loadData()
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as GoodsShopBean
            // Items of type 1 are normal goods and open their own target; every other type opens
            // the ad's target.
            if (item.itemType == 1) {
                Router.open(requireContext(), item.good?.target ?: "")
            } else {
                Router.open(requireContext(), item.goodAd?.target ?: "")
            }
        }
        nest.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val ratio = scrollY / 259f
            val capped = ratio.coerceAtMost(1f)
            var alpha = capped
            if (capped < 0) {
                alpha = 0f
            }
            LiveEventBus.get(HomeRecommendScrollEvent::class.java)
                .post(HomeRecommendScrollEvent(alpha))
        })
    }


    /**
     * The bargain and special-sale rows get 15 of left padding; the top row has none.
     */
    private fun initHeaderView() {
        rv_sec_ji.layoutManager = mSecJiLayoutManager
        rv_sec_ji.adapter = mSecJiAdapter
        rv_bargain.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rv_bargain.adapter = mBargainAdapter
        rv_bargain.addPadding(15, 0, 0, 0)

        rv_specialSale.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rv_specialSale.adapter = mSpecialSaleAdapter
        rv_specialSale.addPadding(15, 0, 0, 0)
    }

    fun initData(
        top: MainTypeBean?, left: MainTypeBean?, right: MainTypeBean?, banner: CommonService?
    ) {
        mTop = top
        mLeft = left
        mRight = right
        mBanner = banner
    }

    /**
     * The page comes from the adapter, so it is paired with the page check in the recommendGoods
     * observer.
     */
    private fun loadData() {
        mViewModel.loadGoodsByPage(
            mGroupInfo.type.toString(),
            mGroupInfo.supplier_name,
            mAdapter.page,
            mGroupInfo.show_type
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_main_header

    /**
     * Each section is shown only when its bean is non-null and hidden otherwise. The top section
     * uses its title as text, while the left and right sections load their titles as images.
     */
    private fun setData() {
        if (mTop != null) {
            ViewVisibility.show(ll_top)
            tv_sec_ji_title.text = mTop?.title
            mSecJiAdapter.setNewInstance(mTop!!.goods)

        } else {
            ViewVisibility.hide(ll_top)
        }
        if (mLeft != null) {
            ViewVisibility.show(cons_left)
            iv_bargain_title.loadImage(mLeft!!.title)
            mBargainAdapter.setNewInstance(mLeft!!.goods)
        } else {
            ViewVisibility.hide(cons_left)
        }
        if (mRight != null) {
            ViewVisibility.show(cons_right)
            iv_specialSale_title.loadImage(mRight!!.title)
            mSpecialSaleAdapter.setNewInstance(mRight!!.goods)
        } else {
            ViewVisibility.hide(cons_right)

        }
    }


    fun startCarousel() {

        // The loop runs in AppScope, not the fragment's lifecycle scope, so it outlives the view;
        // onDestroyView cancels mJob to stop it touching rv_sec_ji afterwards. A loop already
        // running is cancelled first, so only one runs.
        mJob?.cancel()
        mJob = AppScope.launch(Dispatchers.Default) {
            // The first scroll waits 5 seconds, so the row is not moved as soon as it appears.
            delay(5 * 1000)
            while (true) {
                // The work switches to the main thread because it reads the layout manager and
                // scrolls the RecyclerView.
                withContext(Dispatchers.Main) {
                    // The loop aims two items past the last visible one. With 10 items and last
                    // visible 6, it scrolls to 8. With last visible 7, count 9 equals the last
                    // index, so it scrolls to 9. With last visible 8, count 10 is past the end, so
                    // it returns to 0.
                    val count = mSecJiLayoutManager.findLastVisibleItemPosition() + 2
                    when {
                        count > mSecJiAdapter.itemCount - 1 -> {
                            //最后一项，上滑到第一项
                            rv_sec_ji.smoothScrollToPosition(0)
                        }
                        count == mSecJiAdapter.itemCount - 1 -> {
                            //滑到最后一项
                            rv_sec_ji.smoothScrollToPosition(mSecJiAdapter.itemCount - 1)
                        }
                        else -> {
                            rv_sec_ji.smoothScrollToPosition(count)
                        }
                    }
                }
                // Each scroll is followed by another 5-second pause, and the loop repeats until
                // mJob is cancelled.
                delay(5 * 1000)

            }
        }

    }
}
