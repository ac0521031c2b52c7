package unnamed

/**
 * Posted to the main thread by the playback loop. Kind 2, first audio: answers start with true
 * and starts the word events.
 */
class PlaybackEventRunnable(
    val plugin: PhononReaderPlugin,
    val session: PhononReaderPlugin.Session,
    val kind: Int,
) : Runnable {
    override fun run() {
        if (kind != 2 || plugin.currentSession !== session) return
        session.callback?.success(true)
        session.callback = null
        plugin.tick(session)
    }
}
