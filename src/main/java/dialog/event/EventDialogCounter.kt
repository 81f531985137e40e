package dialog.event

import androidx.fragment.app.FragmentManager
import cn.briletia.gumpert.main.model.beans.EventDialogInfo
import cn.briletia.gumpert.main.ui.main.dialog.MainPageDialogQueue
import cn.briletia.gumpert.main.widget.dialog.AppAlertDialog

/** Shows the server's pop-ups through the page dialog queue, and counts them. */
object EventDialogCounter {
    /** How many pop-ups have been handed over to be shown in this run. */
    @JvmStatic
    var count = 0

    @JvmStatic
    fun showDialog(fragmentManager: FragmentManager, info: EventDialogInfo) {
        MainPageDialogQueue.add {
            if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
                MainPageDialogQueue.next()
            } else {
                AppAlertDialog().setData(info) { MainPageDialogQueue.next() }.show(fragmentManager, "event_dialog")
            }
        }
    }
}
