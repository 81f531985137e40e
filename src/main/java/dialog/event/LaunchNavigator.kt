package dialog.event

import app.shared.core.main.config.AppConfigManager

/** Where the app's launch stands: the boot page prepares it, a login on the lottery and the splash end it. */
object LaunchNavigator {

    object LoginStateManager {
        enum class State { PREPARING, LOGGED_IN, LAUNCHED }

        var state = State.PREPARING
            private set

        fun prepare() {
            state = State.PREPARING
        }

        fun onLoginSuccess() {
            state = State.LOGGED_IN
        }

        fun markLaunched() {
            state = State.LAUNCHED
        }

        /** The server's grey mode (days of mourning); null before the config has come. */
        fun isGrayMode(): Boolean? = AppConfigManager.config?.open_grey
    }

    @JvmField
    val loginStateManager = LoginStateManager
}
