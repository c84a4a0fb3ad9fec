/*
 * Provides one class that takes on many unrelated roles: a digest updater, a WebVTT-in-MP4 cue
 * parser, a Room-style migration collector, a profile-install result logger, a memory-cache
 * builder, a MediaMetadata bundle writer, and success and failure callbacks for a PDF zoom view.
 * Each constructor stores a role code in kind and a role-specific object in payload. Every method
 * casts payload to the type it needs, so a method only works on an instance built for that role;
 * otherwise it throws a ClassCastException or NullPointerException. Some roles need calls in
 * order: createLruCache needs setPercent first, and detach leaves payload null.
 */
package evdarix.milibrisreader

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.support.v4.media.MediaMetadataCompat
import android.util.Log
import android.view.View

import androidx.profileinstaller.ProfileInstallReceiver

import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.internal.bind.TreeTypeAdapter
import com.google.gson.reflect.TypeToken
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.LoggerHolder

import java.io.InputStream
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.TreeMap

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

open class MultiTypeHelper : DigestKeyUpdater, BaseListener<Any?>, RemoteServiceCall, DataLoaderFactory,
    CueSampleParser, ProfileInstallCallback, SqlDriver, TypeCodeProvider, PropertyGetter,
    JsonDeserializationScope, MigrationSink, CacheFactory, OutputDeviceStatusSource {

    /**
     * Role code fixed at construction; only onFailure and onSuccessListener branch on it, where 5
     * takes the zoom-view path and any other value takes the generic path.
     */
    val kind: Int
    /**
     * The only mutable state; its runtime type depends on the constructor, and setPercent and
     * detach replace it later.
     */
    var payload: Any? = null

    /**
     * The unused Char parameter only separates this overload from the (Int, Byte) one; payload
     * stays null.
     */
    constructor(i: Int, marker: Char) {
        this.kind = i
    }

    constructor(o: Any?, i: Int) {
        this.kind = i
        this.payload = o
    }

    /**
     * Both factories are wrapped in one binding, whose observer detach later unregisters.
     */
    constructor(factory: Function0<*>, secondFactory: Function0<*>) {
        this.kind = 28
        this.payload = ArticleSectionBinding(factory, secondFactory)
    }

    /**
     * Mode 0 opens the preferences file privately to this app.
     */
    constructor(context: Context) {
        this.kind = 6
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences("io.piano.android.consents", 0)
        this.payload = sharedPreferences
    }

    /**
     * open() asks this helper for a writable database on every call.
     */
    constructor(openHelper: SqliteOpenHelper) {
        this.kind = 19
        this.payload = openHelper
    }

    /**
     * Only the request is kept as payload; the listener and renderer arguments are not stored.
     */
    constructor(listener: PdfRenderListener?, request: PageRequest?, renderer: PageRenderer?) {
        this.kind = 24
        this.payload = request
    }

    /**
     * Holds one zero counter per table, indexed 0 to tableCount-1, which incrementTableVersions
     * bumps.
     */
    constructor(tableCount: Int) {
        this.kind = 4
        this.payload = StateFlowFactory.create(IntArray(tableCount))
    }

    /**
     * The Byte marker picks this overload; the initial payload is chosen by kind, and any kind not
     * listed gets an empty Bundle. For example, kind 22 gets an 8-byte buffer that holds exactly
     * one Long for updateDigest.
     */
    constructor(i: Int, marker: Byte) {
        this.kind = i
        val initial: Any? = when (i) {
            2 -> Debouncer(500L)
            3 -> BoundedQueue()
            12 -> LinkedHashMap<Int, Any?>()
            22 -> ByteBuffer.allocate(8)
            else -> Bundle()
        }
        this.payload = initial
    }

    constructor(compat: MediaMetadataCompat) {
        this.kind = 0
        // The put methods write into this new Bundle, which is built from the metadata's bundle
        // rather than written into that bundle directly.
        val bundle = Bundle(compat.b)
        this.payload = bundle
        BundleUtils.ensureClassLoader(bundle)
    }

    /**
     * Needs payload to be Resources; the registry supplies the Uri-to-InputStream loader that the
     * resource loader delegates to.
     */
    override fun build(registry: DataLoaderRegistry): DataLoader? {
        return ResourceDataLoader(payload as Resources?, registry.build(Uri::class.java, InputStream::class.java))
    }

    override fun updateDigest(keyBytes: ByteArray?, value: Any?, digest: MessageDigest?) {
        val l = value as Long
        // The digest receives the key bytes, then the value's 8 bytes in the buffer's default
        // big-endian order; a value of 1 adds seven zero bytes and then 0x01.
        digest!!.update(keyBytes)
        val buf = payload as ByteBuffer
        // The one 8-byte buffer is shared by all callers, so the lock stops concurrent calls from
        // mixing their bytes. Resetting the position to 0 is needed because putLong advances the
        // position, and a second call would otherwise overflow the buffer.
        synchronized(buf) {
            (buf as Buffer).position(0)
            digest.update(buf.putLong(l).array())
        }
    }

    /**
     * Writes the stored request into a parcel from the service proxy, sends it with code 1, and
     * only then completes the task with null; if sending throws, the task is never completed.
     */
    override fun accept(client: Any?, completionSource: Any?) {
        val source = completionSource as TaskCompletionSource<Void>
        val service: zaa = (client as ServiceClient).getService() as ServiceProxy
        val request = payload as ServiceRequest?
        val parcel: Parcel = service.zaa()
        zac.zab(parcel, request)
        service.zad(1, parcel)
        source.setResult(null)
    }

    fun buildNoOutputDeviceStatus(view: View?): JSONObject {
        var noOutputDevice: Boolean = false
        val obj = OmidJson.createBounds(0, 0, 0, 0)
        val m: UiModeManager? = DeviceInfo.uiModeManager
        val currentModeType = m?.currentModeType
        // Only a non-null current mode type of 4 (UI_MODE_TYPE_TELEVISION) selects tvDeviceType; a
        // missing manager or any other mode gives 2.
        val deviceType = if (currentModeType != null && currentModeType != 1 && currentModeType == 4) DrawableUtils.tvDeviceType else 2
        // noOutputDevice becomes true only when the mapped value is 1.
        when (DeviceTypeMapping.switchMap[EnumOrdinals.ordinal(deviceType)]) {
            1 -> noOutputDevice = true
        }
        try {
            obj.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            // On failure the bounds object is still returned, just without the flag.
            Log.e("OMIDLIB", "Error with setting output device status", e)
        }
        return obj
    }

    /**
     * The observer is unregistered before the reference is cleared; payload is then nulled, so
     * later casts on this instance see null.
     */
    fun detach(fragment: BaseReaderFragment?, property: KPropertyReference) {
        val binding = payload as ArticleSectionBinding?
        if (binding != null) {
            val observer = binding.observer as BindingObserver?
            if (observer != null) {
                AppLifecycle.instance.lifecycle.removeObserver(observer)
            }
            binding.observer = null
        }
        payload = null
    }

    override fun parseWebvttSamples(data: ByteArray?, offset: Int, length: Int, options: ParseOptions?, output: CueConsumer?) {
        val buffer = payload as BoundedQueue?
        buffer!!.reset(data, offset + length)
        buffer.setPosition(offset)
        val list = ArrayList<Any?>()
        while (buffer.bytesLeft() > 0) {
            ParseChecks.checkArgument(buffer.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            // A box size counts its own 8-byte size-and-type header.
            var remaining = buffer.readInt()
            // 'vttc' cue box
            if (buffer.readInt() == 1987343459) {
                remaining -= 8
                var sequence: CharSequence? = null
                var cueBuilder: CueBuilder? = null
                while (remaining > 0) {
                    ParseChecks.checkArgument(remaining >= 8, "Incomplete vtt cue box header found.")
                    val boxSize = buffer.readInt()
                    val boxType = buffer.readInt()
                    remaining -= 8
                    // Example: a child box of size 20 has 12 payload bytes, decoded as UTF-8 and
                    // then skipped.
                    val payloadSize = boxSize - 8
                    val bytes = buffer.bytes
                    val start = buffer.readOffset
                    val text = String(bytes, start, payloadSize, StandardCharsets.UTF_8)
                    buffer.skipBytes(payloadSize)
                    remaining -= payloadSize
                    // 'sttg' settings box
                    if (boxType == 1937011815) {
                        val info = CueInfoBuilder()
                        CueTextParser.parseSettings(text, info)
                        cueBuilder = info.toCueBuilder()
                    } else if (boxType == 1885436268) {
                        // 'payl' text box
                        sequence = CueTextParser.parseText(null, text.trim { it <= ' ' }, Collections.EMPTY_LIST)
                    }
                }
                // A cue box with no text child still yields a cue, with empty text.
                if (sequence == null) {
                    sequence = ""
                }
                val cue: TextCue?
                if (cueBuilder != null) {
                    cueBuilder.text = sequence
                    // Clearing the bitmap keeps the cue text-only, even when it is built from the
                    // settings builder.
                    cueBuilder.bitmap = null
                    cue = cueBuilder.build()
                } else {
                    val info = CueInfoBuilder()
                    info.text = sequence
                    cue = info.toCueBuilder().build()
                }
                list.add(cue)
            } else {
                // Other top-level boxes are skipped whole; for example, size 24 means 16 bytes
                // after the header.
                remaining -= 8
                buffer.skipBytes(remaining)
            }
        }
        // All cues in the sample are delivered together in one batch.
        output!!.accept(TimedCues(list, -9223372036854775807L, -9223372036854775807L))
    }

    /**
     * Builds a two-level index from start version to a TreeMap of end version to migration, so end
     * versions stay sorted. Needs payload to be the LinkedHashMap made for kind 12. A repeated
     * start/end pair replaces the earlier migration after logging a warning.
     */
    fun addMigration(migration: DbMigration) {
        val startVersion: Int = migration.startVersion
        val endVersion: Int = migration.endVersion
        val migrations = payload as LinkedHashMap<Int, Any?>
        var existing: Any? = migrations.get(startVersion)
        if (existing == null) {
            existing = TreeMap<Int, Any?>()
            migrations[startVersion] = existing
        }
        val map = existing as TreeMap<Int, Any?>
        if (map.containsKey(endVersion)) {
            Log.w("ROOM", "Overriding migration " + map.get(endVersion) + " with " + migration)
        }
        map.put(endVersion, migration)
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(code: Int, data: Any?) {
        val str = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        val str2 = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
        val str3 = "RESULT_PARSE_EXCEPTION"
        val str4 = "RESULT_IO_EXCEPTION"
        val str5 = "RESULT_BASELINE_PROFILE_NOT_FOUND"
        val str6 = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
        val str7 = "RESULT_NOT_WRITABLE"
        val str8 = "RESULT_UNSUPPORTED_ART_VERSION"
        val str9 = "RESULT_ALREADY_INSTALLED"
        val str10 = "RESULT_INSTALL_SUCCESS"
        // Codes 9, 10 and 11 map as listed, and any unlisted code logs an empty string.
        val s: String = when (code) {
            1 -> str10
            2 -> str9
            3 -> str8
            4 -> str7
            5 -> str6
            6 -> str5
            7 -> str4
            8 -> str3
            10 -> str2
            11 -> str
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors, with data cast to Throwable; every code is then
        // passed on to the receiver.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", s)
        } else {
            Log.e("ProfileInstaller", s, data as Throwable?)
        }
        (payload as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * fileName is not used; every call wraps the same helper's writable database.
     */
    override fun open(fileName: String): SqlConnection {
        val db = (payload as SqliteOpenHelper?)!!.writableDatabase
        return SupportSqlConnection(db)
    }

    fun createLruCache(): MemoryCacheImpl? {
        // One weak store is shared by the strong cache and the returned cache, so entries evicted
        // from the strong side can still be found there.
        val weakCache = WeakEntryStore(9, 0.toByte())
        val factory = payload as MaxSizeCalculator?
            ?: throw IllegalStateException("maxSizeBytesFactory == null")
        // The size factory is invoked on each call. A positive size gives an LRU strong cache,
        // while 0 or a negative size falls back to the other strong cache.
        val longValue = (factory.invoke() as Number).toLong()
        val strongCache: StrongCache = if (longValue > 0L)
            LruStrongCache(longValue, weakCache)
        else
            FallbackStrongCache(weakCache, 18)
        return MemoryCacheImpl(strongCache, weakCache)
    }

    /**
     * Returns Nothing, so it never completes normally; it stays suspended while collecting the
     * channel.
     */
    suspend fun collectFlow(collector: ValueCollector?): Nothing {
        (payload as ServiceChannel).collect(collector)
    }

    fun fromJson(json: JsonValue?, type: Type?): Any? {
        val gson = (payload as TreeTypeAdapter<*>?)!!.c
        return gson.d(json, TypeToken.get(type))
    }

    /**
     * Nested-class dots become '$' and the package is prefixed unless it is the root. For example,
     * package a.b and relative name Outer.Inner give "a.b.Outer$Inner". Returns null if loading or
     * wrapping the class fails.
     */
    fun findKotlinClass(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): ClassLookupResult? {
        val relativeName = classId.relativeClassName().asString()
        val binaryName = StringMatch.replace(relativeName, '.', '$')
        val str = if (!classId.packageName().isRoot()) {
            classId.packageName().toString() + "." + binaryName
        } else {
            binaryName
        }
        val classLoader: ClassLoader? = payload as ClassLoader?
        val loadedClass = ClassLoading.tryLoadClass(str, classLoader)
        if (loadedClass != null) {
            val kotlinClass = ReflectClassFactory.create(loadedClass)
            if (kotlinClass != null) {
                return ClassLookupResult(kotlinClass, 26)
            }
        }
        return null
    }

    /**
     * A lock-free update: each attempt builds a new array from the current one, without changing
     * it, and adds 1 at every listed index. It retries if another writer swapped the value in
     * between. Ids outside the array are ignored, and an empty set writes nothing.
     */
    fun incrementTableVersions(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            val versions = payload as ServiceChannel
            do {
                val current = versions.value
                val counts = current as IntArray
                val updated = IntArray(counts.size) { i ->
                    if (tableIds.contains(i)) (counts[i] + 1) else counts[i]
                }
            } while (!versions.compareAndSet(current, updated))
        }
    }

    override fun typeCode(): Int {
        return 2
    }

    override fun onFailure(readerError: ReaderError) {
        // For the zoom view, failures retry after 1000 ms on the main looper. Renderers are
        // rebuilt only while stepCount still equals baseSteps. The post-decrement means stepCount
        // 2 allows retries at 2 and 1, then at 0 reports the error to renderListener. Destroyed
        // views are ignored, and any other kind forwards to the handler's onError.
        when (this.kind) {
            5 -> {
                val zoomView: PdfZoomView = payload as PdfZoomView
                if (!zoomView.destroyed) {
                    if (zoomView.stepCount == zoomView.baseSteps) {
                        zoomView.rebuildRenderers()
                        zoomView.postInvalidate()
                    }
                    if (zoomView.stepCount-- > 0) {
                        LoggerHolder.logger.i("PdfZoomView", "Try again...")
                        val context: Context = zoomView.context
                        PdfTileLoader.engine.initialize(context)
                        Handler(Looper.getMainLooper()).postDelayed(ZoomViewTask(zoomView, 0), 1000L)
                    } else {
                        zoomView.renderListener?.onFailure(readerError)
                    }
                }
            }
            else -> (payload as ReaderErrorHandler).onError.invoke(readerError)
        }
    }

    override fun onSuccessListener(result: Any?) {
        // On a two-page view the first bitmap and its size are stored, and a refresh runs only
        // once the second bitmap is present, so either page may finish first. A single page is
        // shown at once and the listener is notified. Other kinds only cast the result, which
        // throws if it is not a Bitmap.
        when (this.kind) {
            5 -> {
                val bitmap: Bitmap = result as Bitmap
                val zoomView: PdfZoomView = payload as PdfZoomView
                if (!zoomView.destroyed) {
                    if (zoomView.getSecondPage() != null) {
                        zoomView.firstBitmap = bitmap
                        zoomView.firstPage?.width = bitmap.width
                        zoomView.firstPage?.height = bitmap.height
                        if (PdfZoomView.peekSecondBitmap(zoomView) != null) {
                            PdfZoomView.refreshBitmaps(zoomView)
                        }
                    } else {
                        zoomView.setImageDrawable(BitmapDrawable(zoomView.resources, bitmap))
                        zoomView.renderListener?.onSuccessListener(Unit)
                        zoomView.rebuildRenderers()
                        zoomView.postInvalidate()
                    }
                }
            }
            else -> result as Bitmap
        }
    }

    fun setPercent(context: Context?, percent: Double) {
        // The negated comparisons also reject NaN, because every comparison with NaN is false.
        if (!(0.0 <= percent) || !(percent <= 1.0)) {
            throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
        }
        payload = MaxSizeCalculator(context, percent)
    }

    fun putBitmap(key: String?, bitmap: Bitmap?) {
        val keyTypes = MediaMetadataCompat.e
        // A key listed in the type table is accepted only if its code is 2; unlisted keys are
        // always accepted. putLong2 and putString use the same check with codes 0 and 1.
        if (keyTypes.containsKey(key) && (keyTypes.get(key) as Int) != 2) {
            throw IllegalArgumentException(StringConcat.concat("The ", key, " key cannot be used to put a Bitmap"))
        }
        (payload as Bundle?)!!.putParcelable(key, bitmap)
    }

    fun putLong2(key: String?, value: Long) {
        val keyTypes = MediaMetadataCompat.e
        if (keyTypes.containsKey(key) && (keyTypes.get(key) as Int) != 0) {
            throw IllegalArgumentException(StringConcat.concat("The ", key, " key cannot be used to put a long"))
        }
        (payload as Bundle?)!!.putLong(key, value)
    }

    /**
     * The stored value must be a Number. Zero or a negative value counts as missing and is
     * replaced by 1, which is also written back, so a stored 0 becomes 1.
     */
    override fun getValue(thisRef: Any, property: KPropertyReference): Any? {
        var value: Any? = (payload as StoredValue).get()
        if ((value as Number).toInt() <= 0) {
            value = null
        }
        if (value == null) {
            value = 1
            setValue(thisRef, property, value)
        }
        return value
    }

    fun putString(key: String?, value: String?) {
        val keyTypes = MediaMetadataCompat.e
        if (keyTypes.containsKey(key) && (keyTypes.get(key) as Int) != 1) {
            throw IllegalArgumentException(StringConcat.concat("The ", key, " key cannot be used to put a String"))
        }
        (payload as Bundle?)!!.putCharSequence(key, value)
    }

    fun setForceDark2(mode: Int) {
        (payload as WebSettingsBoundaryInterface?)!!.setForceDark(mode)
    }

    fun setPaymentRequest(enabled: Boolean) {
        (payload as WebSettingsBoundaryInterface?)!!.setPaymentRequestEnabled(enabled)
    }

    fun setValue(thisRef: Any, property: KPropertyReference, value: Any?) {
        (payload as StoredValue).set(value)
    }
}
