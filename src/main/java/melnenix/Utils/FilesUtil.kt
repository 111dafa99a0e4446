package melnenix.Utils

import android.content.Context
import java.io.File
import kotlin.random.Random

object FilesUtil {

    // a file of `size` random bytes in the cache dir, reused while it has the right size
    @JvmStatic
    fun generateBinaryFile(name: String, size: Number, ctx: Context): File {
        val file = File(ctx.cacheDir, name)
        // Number lets Java pass Int or Long; a fractional size is truncated, and a negative size
        // writes an empty file.
        val length = size.toLong()
        // Only the length is compared; the content of a cached file of that size is reused as is.
        if (file.length() == length) return file
        val buffer = ByteArray(8192)
        file.outputStream().use { out ->
            var left = length
            while (left > 0) {
                Random.nextBytes(buffer)
                // The last chunk is cut short: 20 000 bytes are written as 8192, 8192, then 3616.
                val n = minOf(left, buffer.size.toLong()).toInt()
                out.write(buffer, 0, n)
                left -= n
            }
        }
        return file
    }
}
