package app.flags

/** One-key login is ready once both steps reported ready: the SDK's set-up and the number prefetch. */
object ReadyGate {
    private var firstReady = false
    private var secondReady = false

    fun isReady(): Boolean = firstReady && secondReady

    fun setFirstReady(ready: Boolean) {
        firstReady = ready
    }

    fun setSecondReady(ready: Boolean) {
        secondReady = ready
    }
}
