/*
 * Shows the details of one service, which arrives as a Serializable CommonService stored under the
 * "data" argument key by newInstance. initView reads that argument back, fills the title,
 * subtitle, description, icon and button text, and wires the status button. If the argument is
 * missing, the views keep their layout defaults and the button gets no click listener.
 */
package cn.briletia.gumpert.main.ui.taotao

import android.os.Bundle
import app.core.kit.common.router.Router
import app.core.base.common.util.ext.image.load
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.TaoTaoDialogClose
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.ui.BaseAppFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_taotao_dialog.*

class TaoTaoDialogFragment : BaseAppFragment() {
    override fun bindData() {
    }

    override fun initView() {
        val service = arguments?.getSerializable("data")
        if (service != null) {
            // This cast throws ClassCastException if something other than a CommonService was
            // stored under "data".
            service as CommonService
            tv_desc.text = service.desc
            iv_icon.load(service.icon)
            tv_title.text = service.title
            tv_subtitle.text = service.sub_title
            tv_status.text = service.btn
            tv_status.setOnClickListener {
                // The close event is posted before routing, so the host that shows this page can
                // dismiss its dialog; TaoTaoFragment dismisses mDialog when it receives this
                // event.
                LiveEventBus.get(TaoTaoDialogClose::class.java).post(TaoTaoDialogClose())
                Router.open(requireContext(), service.target)
            }
        }
    }

    override fun needImmersionBar(): Boolean {
        return false
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_taotao_dialog
    }

    override fun getPageName(): String = ""

    companion object {
        /**
         * The "data" key must match the key read in initView.
         */
        fun newInstance(commonService: CommonService): BaseAppFragment {
            val bundle = Bundle()
            bundle.putSerializable("data", commonService)
            val fragment = TaoTaoDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
