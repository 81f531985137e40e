/*
 * Shows a centred, full-width dialog describing one SnappedGoods item, with a live
 * hours/minutes/seconds countdown and a button that routes to the item's target. The goods must be
 * attached through withGoods before the dialog is first shown, because onCreate binds every view
 * from that field once. The countdown runs as a coroutine in AppScope that works on a background
 * dispatcher and hops to the main thread for each view update. onStop cancels that job and onStart
 * resumes it, and the remaining seconds live in a field, so a restart carries on from where it
 * stopped.
 */
package app.ui.goods

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.briletia.gumpert.common.shape.view.ShapeTextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.SnappedGoods
import cn.briletia.gumpert.main.ui.boot.Tip2Adapter

import app.core.AppScope
import app.core.kit.common.router.Router
import shared.kit.app.common.image.loader.ext.ImageBinder
import app.core.base.common.util.CountdownSplitter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Formatter

class GoodsDialog(private val context: Context) : Dialog(context, R.style.BaseDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_goods)
        bindViews()
        setupWindow()
        // This replaces the close listener set in bindViews, so dismissFromClose is the one that
        // handles taps; both handlers simply dismiss.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::dismissFromClose)
    }

    /**
     * Reads goods once; a null goods leaves texts and images empty and starts a countdown from
     * zero, which ends on its first tick without touching the time fields.
     */
    private fun bindViews() {
        ImageBinder.bind(findViewById(R.id.iv_icon), goods?.images)
        ImageBinder.bind(findViewById(R.id.iv_title), goods?.top_img)
        findViewById<TextView>(R.id.tv_goods_title).text = goods?.title
        findViewById<TextView>(R.id.tv_goods_content).text = goods?.sub_title
        findViewById<RecyclerView>(R.id.rv_tips).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val tip2Adapter = Tip2Adapter()
        findViewById<RecyclerView>(R.id.rv_tips).adapter = tip2Adapter
        tip2Adapter.setNewInstance(goods?.label)
        findViewById<TextView>(R.id.tv_count).text = goods?.number
        findViewById<ShapeTextView>(R.id.tv_goods_price).text = "商品价值:￥${goods?.price}"
        // Seeds the remaining seconds; onStart relies on this value surviving cancellation so a
        // resumed countdown does not reset.
        countdown = goods?.second ?: 0
        startCountdown()
        findViewById<ShapeTextView>(R.id.btn_login).setOnClickListener(this::onLoginClick)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::dismissFromCloseButton)
    }

    private var countdown = 0
    private var countdownJob: Job? = null

    // The countdown stops while the dialog is closed and goes on when it shows again.
    override fun onStart() {
        super.onStart()
        // A null job compares as null, not false, so this only restarts a job that was created and
        // has since been cancelled or has finished.
        if (countdownJob?.isActive == false) startCountdown()
    }

    override fun onStop() {
        super.onStop()
        countdownJob?.cancel()
    }

    // Ticks once a second and updates the time fields until the countdown drops below zero
    private fun startCountdown() {
        countdownJob = AppScope.launch(Dispatchers.Default) {
            delay(1000)
            while (true) {
                // Decrementing before the check means goods.second = 2 shows 00:00:01 after one
                // second, 00:00:00 after two, and the loop exits on the third tick when the value
                // reaches -1.
                countdown--
                if (countdown < 0) {
                    return@launch
                }
                // View lookups and text changes must run on the main thread, so only this block
                // leaves Dispatchers.Default.
                withContext(Dispatchers.Main) {
                    findViewById<TextView>(R.id.tv_hour).text = Formatter().format("%02d", CountdownSplitter.getHour(countdown)).toString()
                    findViewById<TextView>(R.id.tv_minute).text = Formatter().format("%02d", CountdownSplitter.getMinute(countdown)).toString()
                    findViewById<TextView>(R.id.tv_second).text = Formatter().format("%02d", CountdownSplitter.getSecond(countdown)).toString()
                }
                delay(1000)
            }
        }
    }

    private fun dismissFromClose(view: View) {
        dismiss()
    }

    private fun dismissFromCloseButton(view: View) {
        dismiss()
    }

    private fun onLoginClick(view: View) {
        // A missing target is passed to the router as an empty string rather than skipping the
        // call.
        Router.open(context, goods?.target ?: "")
    }

    /**
     * Returns the same dialog so the goods can be set and show called in one chain.
     */
    fun withGoods(goods: SnappedGoods?): GoodsDialog {
        this.goods = goods
        return this
    }

    var goods: SnappedGoods? = null

    private fun setupWindow() {
        // window!! throws if the dialog has no window; the attributes are read, changed and
        // assigned back so the width and height take effect.
        window!!.setGravity(Gravity.CENTER)
        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
    }

}
