/*
 * Adapts an LruCache to Coil's DiskCache interface, storing each caller key under its SHA-256 hex
 * digest. Snapshots and editors wrap the LruCache's own objects. Moving from a snapshot to an
 * editor, or from a committed editor back to a snapshot, runs in a block synchronized on the
 * LruCache, so no other code locking that object can act between the two steps.
 */
package cache

import coil.disk.DiskCache
import java.io.IOException
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path
import kotlinx.coroutines.CoroutineDispatcher

class FileSystemCache(
  private val maxSize: Long,
  private val directory: Path,
  override val fileSystem: FileSystem,
  dispatcher: CoroutineDispatcher,
) : DiskCache {
  // App version 1, two files per entry: metadata (index 0) and data (index 1).
  private val cache = LruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

  class CacheSnapshot(private val snapshot: LruCache.LruSnapshot) : DiskCache.Snapshot {
    override val metadata: Path
      get() = snapshot.file(0)

    override val data: Path
      get() = snapshot.file(1)

    override fun close() {
      snapshot.close()
    }

    @Throws(IOException::class)
    override fun edit(): DiskCache.Editor? {
      val cache = snapshot.cache
      // The entry key is already hashed, so it goes straight to the LruCache rather than through
      // FileSystemCache.edit, which would hash it a second time; the snapshot is closed before the
      // editor is requested.
      return synchronized(cache) {
        snapshot.close()
        cache.edit(snapshot.entry.key)
      }?.let(::CacheEditor)
    }
  }

  // Entries are stored under the SHA-256 hex digest of the key.
  @Throws(IOException::class)
  override operator fun get(key: String): DiskCache.Snapshot? =
    cache[key.encodeUtf8().sha256().hex()]?.let(::CacheSnapshot)

  class CacheEditor(private val editor: LruCache.LruEditor) : DiskCache.Editor {
    @Throws(IOException::class)
    override fun getMetadata(): Path = editor.file(0)

    @Throws(IOException::class)
    override fun abort() = editor.complete(false)

    @Throws(IOException::class)
    override fun commitAndGet(): DiskCache.Snapshot? {
      val cache = editor.cache
      // Commits first, then reads the entry back by its already-hashed key; a null read gives a
      // null snapshot.
      return synchronized(cache) {
        editor.complete(true)
        cache[editor.entry.key]
      }?.let(::CacheSnapshot)
    }

    @Throws(IOException::class)
    override fun getData(): Path = editor.file(1)
  }

  @Throws(IOException::class)
  override fun edit(key: String): DiskCache.Editor? =
    cache.edit(key.encodeUtf8().sha256().hex())?.let(::CacheEditor)
}
