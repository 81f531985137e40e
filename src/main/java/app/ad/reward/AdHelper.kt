/*
 * Holds helpers used around rewarded ads: toggling fake bold on text views, asking for location
 * permission behind an explanatory dialog, and loading a rewarded video. For the video,
 * loadRewardAd shares two boolean holders with a RewardAdCallback. The callback sets those holders
 * as ad events arrive, and a delayed coroutine later reports one of them through onLoad.
 */
package app.ad.reward

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ad.listener.AdManager
import app.city.CityLocator
import app.core.AppScope
import com.permissionx.guolindev.PermissionX
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdHelper {
    /**
     * Sets fake bold on each view's paint, which makes the drawn glyphs bold without changing the
     * typeface; passing no views does nothing.
     */
    fun setBoldText(vararg arr: TextView) {
        for (item in arr) {
            item.paint.isFakeBoldText = true
        }
    }

    /**
     * Undoes setBoldText by clearing the same paint flag on every given view.
     */
    fun clearBoldText(vararg arr: TextView) {
        for(item in arr) {
            item.paint.isFakeBoldText = false
        }
    }

    /**
     * 未获得定位权限时先弹窗说明，确认后申请定位与电话权限
     */
    fun requestLocationForFragment(fragment: Fragment) {
        // The dialog appears only when neither fine nor coarse location is granted. If either one
        // is already granted, the method returns without doing anything.
        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder(fragment.requireContext())
                .setTitle("权限说明")
                .setMessage("为了便于为您提供更好的服务，我们将获取您的地理信息，您是否同意App获取定位权限？")
                .setPositiveButton("确认") { dialog, which ->
                    PermissionX.init(fragment)
                        .permissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                        )
                        .request { requestAll, grantedList, deniedList ->
                            if (requestAll) {
                                // Runs only when every requested permission (fine location and
                                // phone state) was granted. The location is refreshed before the
                                // city picker is shown for this fragment.
                                CityLocator.INSTANCE.updateLocation()
                                CityLocator.INSTANCE.showCityPicker(fragment)
                            }
                        }
                }
                .setNegativeButton("取消") { dialog, which -> }
                .show()
        }
    }

    /**
     * 未获得定位权限时先弹窗说明，同意后申请定位与电话权限
     */
    fun requestLocationForActivity(activity: FragmentActivity) {
        // Follows the same flow as requestLocationForFragment, but the dialog, the permission
        // request and the city picker are tied to the activity.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage("为了便于为您提供更好的服务，我们将获取您的地理信息，您是否同意App获取定位权限？")
                .setPositiveButton("同意") { dialog, which ->
                    PermissionX.init(activity)
                        .permissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                        )
                        .request { requestAll, grantedList, deniedList ->
                            if (requestAll) {
                                CityLocator.INSTANCE.updateLocation()
                                CityLocator.INSTANCE.showCityPicker(activity)
                            }
                        }
                }
                .setNegativeButton("拒绝") { dialog, which -> }
                .show()
        }
    }

    /**
     * 加载奖励视频广告
     * onLoad: 视频出错时回调 false；3 秒后回调 isLoad 的值
     */
    fun loadRewardAd(
        activity: Activity,
        adUnitId: String,
        onLoad: (Boolean) -> Unit,
        onEcpm: (String) -> Unit,
        name: String = "商品详情"
    ) {
        // 奖励是否已经发放, false:未发放; true:已发放
        val rewarded = Ref.BooleanRef()
        // 回调 onAdClosed 后置为 true
        val isLoad = Ref.BooleanRef()
        // Fires once on the main thread, three seconds after loading starts, reporting whether the
        // ad was closed by then. It runs independently of onVideoError, so onLoad can be called
        // twice: first with false from an error, then again from this timer.
        AppScope.launch(Dispatchers.Default) {
            delay(3000)
            withContext(Dispatchers.Main) {
                onLoad(isLoad.element)
            }
        }
        // The callback sets rewarded on reward verification and isLoad on close. It passes errors
        // to onLoad and eCPM values to onEcpm.
        AdManager.loadRewardVideoWithUserId(name, activity,
            "123", adUnitId, RewardAdCallback(onLoad, rewarded, onEcpm, isLoad))
    }
}
