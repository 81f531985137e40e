/*
 * Shows a bottom-sheet checkout for one goods purchase. onCreate fills in the address block, the
 * WeChat/Alipay choice and the spec list from payBean, and bindItem then shows the chosen item's
 * prices and wires the pay button. The fields paymentWay, addressId and goodsItemId hold the
 * shared state, and showAddress or bindItem may change them after creation. The pay button reads
 * them only when clicked, builds a payment URL, opens it through Router and closes the dialog.
 */
package app.goods.pay

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.Address
import cn.briletia.gumpert.main.model.beans.Item
import cn.briletia.gumpert.main.model.beans.PayBean
import cn.briletia.gumpert.main.ui.goods.adapter.GoodsPayAdapter
import cn.briletia.gumpert.main.widget.dialog.BaseBottomDialog
import com.bumptech.glide.Glide
import app.codes.ApiConfig
import app.core.kit.common.router.Router
import app.core.lib.common.ext.view.gone
import app.core.lib.common.ext.view.show
import kotlinx.android.synthetic.main.dialog_goods_pay.*

class GoodsPayDialog(context: Context,val payBean: PayBean) : BaseBottomDialog(context) {

    private val payAdapter by lazy { GoodsPayAdapter() }
    // Stays empty when default_pay is neither 1 nor 2 and the user picks nothing, so the URL then
    // carries an empty payment_way.
    private var paymentWay = ""
    val itemNames = hashMapOf<Int,String> ()
    // Zero until an address is known, either from payBean in onCreate or later through
    // showAddress.
    private var addressId = 0
    // Id of the last non-null item passed to bindItem; stays 0 if none was bound.
    private var goodsItemId = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_goods_pay)
        //地址
        val address = payBean.address
        cons_address.setOnClickListener{
            Router.open(context,payBean.address_target)
        }
        // With no saved address only the tip is shown, and addressId keeps 0.
        if(address !=null){
            addressId = address.id
            tv_address.text = address.address_str
            tv_name.text = address.name
            tv_phone.text = address.phone
        }else{
            tv_tip.show()
            tv_address.gone()
            tv_phone.gone()
            tv_name.gone()
        }
        // Each method's title and button appear only when its flag is 1. A default_pay of 1
        // preselects Alipay, 2 preselects WeChat, and any other value preselects neither.
        payBean.pay_conf.apply {
            if(wx_open ==1){
                tv_wx_title.show()
                rab_wx_pay.show()
            }else{
                tv_wx_title.gone()
                rab_wx_pay.gone()
            }
            if(zfb_open ==1){
                tv_ali_title.show()
                rab_ali_pay.show()
            }else{
                tv_ali_title.gone()
                rab_ali_pay.gone()
            }
            if(payBean.pay_conf.default_pay ==1){
                rab_ali_pay.isChecked=true
                paymentWay = "alipay"
            }else if(payBean.pay_conf.default_pay ==2){
                rab_wx_pay.isChecked=true
                paymentWay = "wxpay"
            }
        }
        // The user's choice sets the payment way; the two options exclude each other.
        rab_wx_pay.setOnCheckedChangeListener { _, checked ->
            if (checked) { paymentWay = "wxpay"; rab_ali_pay.isChecked = false }
        }
        rab_ali_pay.setOnCheckedChangeListener { _, checked ->
            if (checked) { paymentWay = "alipay"; rab_wx_pay.isChecked = false }
        }
        //绑定商品适配器
        rv_spec.layoutManager = LinearLayoutManager(context)
        rv_spec.adapter = payAdapter
        //注册监听事件
        payAdapter.setSelectedOptionListener(GoodsSpecSelectListener(this))
        // With specs and exactly one item, the list is hidden and that item is bound directly.
        // With several items the list is shown but no item is bound here, so btn_pay gets no click
        // handler until bindItem runs.
        if(!payBean.spec.isNullOrEmpty()){
            payAdapter.setNewInstance(payBean.spec)
            if(payBean.items?.size==1){
                rv_spec.gone()
                bindItem(payBean.items!![0])
            }else{
                rv_spec.show()
                //显示
            }
        }else{
            rv_spec.gone()
            // Without specs there is nothing to choose: the first item is the one paid for.
            bindItem(payBean.items?.firstOrNull())
        }

        iv_close.setOnClickListener {
            //关闭
            dismiss()
        }
        applyWindowLayout()

    }
    // Swaps the tip for the address rows and updates addressId, which the pay button reads at
    // click time, so an address set after opening still reaches the URL.
    public fun showAddress(address:Address){
        addressId =address.id
        tv_tip.gone()
        tv_address.show()
        tv_phone.show()
        tv_name.show()
        tv_address.text = address.address_str
        tv_name.text = address.name
        tv_phone.text = address.phone
    }


    // A null item leaves the views and goodsItemId unchanged but still wires the button. Each call
    // replaces the previous click listener.
    internal fun bindItem(item: Item? =null){
        if(item !=null){
            Glide.with(iv_logo).load(item.logo).into(iv_logo)
            tv_title.text = item.name
            tv_desc.text =item.spec
            tv_del_price.text ="￥"+ item.del_price
            tv_old_price.text ="￥"+ item.price
            tv_new_price.text = item.low_price
            tv_discount_amount.text = "-"+item.discount_amount
            tv_discount_amount_2.text = item.discount_amount
            tv_discount_amount_3.text = "已减"+item.discount_amount
            tv_new_price_2.text = item.discount_amount
            tv_pay_money.text = item.pay_price
            goodsItemId = item.id
        }
        btn_pay.setOnClickListener {
            // Built at click time from the current state; e.g. Alipay, item 12 and address 3 give
            // the base URL plus
            // web/mix/apppay?payment_way=alipay&goods_item_id=12&address_id=3&source=app_selfsupport.
            val url =  ApiConfig.getBaseUrl()+"web/mix/apppay?payment_way="+paymentWay+"&goods_item_id="+goodsItemId+"&address_id="+addressId+"&source=app_selfsupport"
            Router.open(context,url)
            dismiss()
        }

    }





    // Turns the dialog into a full-width sheet pinned to the bottom, with a transparent background
    // and no decor padding, so the content reaches the screen edges. window!! throws if the dialog
    // has no window. Assigning the attributes back is what makes the window apply them.
    private fun applyWindowLayout() {
        val window: Window = window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val attr = window.attributes
        attr.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.windowAnimations = R.style.AnimDownToTop
            it.gravity =  Gravity.BOTTOM
        }
        window.attributes = attr
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }





}
