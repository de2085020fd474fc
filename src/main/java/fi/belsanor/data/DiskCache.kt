package fi.belsanor.data

import android.content.Context
import java.io.File
import java.net.URLEncoder

/**
 * The on-disk copy of backend answers, one file per GET path, that [Api.get] falls back to when
 * the backend can't be reached. Does nothing until [init].
 */
object DiskCache {
    @Volatile
    private var dir: File? = null

    /** Keeps the copies under the app's cache folder, in "api". */
    fun init(ctx: Context) {
        dir = File(ctx.cacheDir, "api").apply { mkdirs() }
    }

    /** Deletes every kept answer. */
    fun clear() {
        dir?.listFiles()?.forEach { it.delete() }
    }

    /** Bytes the kept answers take on disk; Settings shows it. */
    fun sizeBytes(): Long = dir?.listFiles()?.sumOf { it.length() } ?: 0L

    /** A failed write only loses the copy, never the answer. */
    internal fun store(path: String, text: String) {
        val d = dir ?: return
        runCatching { File(d, fileName(path)).writeText(text) }
    }

    internal fun read(path: String): String? {
        val f = File(dir ?: return null, fileName(path))
        return if (f.isFile) f.readText() else null
    }

    private fun fileName(path: String): String = URLEncoder.encode(path, "UTF-8")
}
