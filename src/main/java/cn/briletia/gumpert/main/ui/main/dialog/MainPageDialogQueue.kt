package cn.briletia.gumpert.main.ui.main.dialog

/**
 * Shows the pages' dialogs one at a time: add() queues a dialog's show step and runs it at once
 * when none is up; each dialog calls next() when it is gone. Main thread only.
 */
object MainPageDialogQueue {
    private val waiting = ArrayDeque<() -> Unit>()
    private var showing = false

    fun add(show: () -> Unit) {
        waiting.addLast(show)
        if (!showing) next()
    }

    fun next() {
        val show = waiting.removeFirstOrNull()
        showing = show != null
        show?.invoke()
    }
}
