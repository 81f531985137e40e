package cn.briletia.gumpert.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A page's loading state (uiState) and list refresh state (refreshState) as LiveData. */
open class BaseViewModel : ViewModel() {

    val _uiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> get() = _uiState

    val _refreshState = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> get() = _refreshState
    val refreshStateLive: LiveData<RefreshState> get() = _refreshState

    /** Runs block in the view model's scope; an exception is logged under tag, not thrown. */
    fun launch(tag: String, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                AppLog.logError(tag, e.toString())
            }
        }

    fun launchRequest(tag: String, block: suspend CoroutineScope.() -> Unit) = launch(tag, block)

    enum class UiState { IS_LOADING, IS_SUCCESS, IS_ERROR }

    enum class RefreshState {
        REFRESHING, REFRESH_SUCCESS, REFRESH_FAILED, LOAD_MORE_SUCCESS, LOAD_MORE_FAILED, NO_MORE_DATA, IGNORE;

        companion object {
            /** Page 1 is a refresh, any later page a load-more. */
            fun successState(page: Int) = if (page <= 1) REFRESH_SUCCESS else LOAD_MORE_SUCCESS
            fun failedState(page: Int) = if (page <= 1) REFRESH_FAILED else LOAD_MORE_FAILED
        }
    }
}
