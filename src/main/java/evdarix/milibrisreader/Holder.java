/*
 * Serves many unrelated roles, told apart by kind. Each constructor sets kind and gives source,
 * store, values and flag a meaning of their own, and each method casts those fields to the types
 * its role expects. Roles include a one-at-a-time task queue, a lazily loaded preference string, a
 * track provider that wraps type-3 tracks, disk-cache editors, a byte payload with headers, and a
 * name{key=value} string builder. Only toString checks kind, so calling a method built for another
 * role misreads the fields.
 */
package evdarix.milibrisreader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.SparseArray;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public final class Holder implements TrackProvider {
    /**
     * Role tag set by the constructor; toString prints the name{...} form only for kind 3.
     */
    public int kind;
    public final Object source;
    public Object store;
    /**
     * Per-role flag. It means a task is running (kind 9), the preference is loaded (10), a
     * non-type-3 track was requested (8), or the editor is closed (2). It skips null object values
     * in toString (3) and is checked and cleared by release (0).
     */
    public boolean flag;
    public Object values;

    public Holder() {
        this.kind = 9;
        this.source = new Object();
        this.values = new ArrayDeque();
        this.store = new AtomicReference();
    }

    public Holder(PreferenceStore preferenceStore, String key) {
        this.kind = 10;
        this.store = preferenceStore;
        Guards.checkNotEmpty(key);
        this.source = key;
    }

    public Holder(TrackProvider trackProvider, TrackConverter trackConverter) {
        this.kind = 8;
        this.source = trackProvider;
        this.values = trackConverter;
        this.store = new SparseArray();
    }

    public Holder(Context context, Looper looper, Looper looper2, EventCallback eventCallback, HandlerFactory handlerFactory) {
        this.kind = 0;
        this.source = context.getApplicationContext();
        this.store = handlerFactory.create(looper, null);
        this.values = new HandlerBridge(this, handlerFactory.create(looper2, null), eventCallback);
    }

    public Holder(JSONArray array, JsonCallback callback) {
        this.kind = 6;
        this.flag = false;
        this.source = array;
        this.values = callback;
        this.store = null;
    }

    public Holder(VolleyError volleyError) {
        this.kind = 6;
        this.flag = false;
        this.source = null;
        this.values = null;
        this.store = volleyError;
    }

    /**
     * Wraps the header list as unmodifiable. The two delegating constructors below derive the map
     * from the list, or the list from the map, so they fill both views from one input.
     */
    public Holder(byte[] bArr, Map map, List list, boolean z) {
        this.kind = 4;
        this.source = bArr;
        this.values = map;
        this.store = list == null ? null : Collections.unmodifiableList(list);
        this.flag = z;
    }

    public Holder(String str) {
        this.kind = 3;
        ValueNode head = new ValueNode(10);
        this.values = head;
        this.store = head;
        this.flag = false;
        this.source = str;
    }

    public Holder(byte[] bArr, boolean z, List list) {
        this(bArr, headerMap(list), list, z);
    }

    public Holder(EntrySource entrySource, EntryTarget entryTarget) {
        this.kind = 7;
        this.store = new CallbackAdapter(this, 2);
        this.values = entrySource;
        this.source = entryTarget;
    }

    public Holder(byte[] bArr, Map map) {
        this(bArr, map, headerList(map), false);
    }

    public Holder(int i) {
        this.kind = 5;
        this.source = new ReentrantLock();
        this.values = new long[i];
        this.store = new boolean[i];
    }

    public Holder(StreamState streamState, CacheRecord cacheRecord) {
        this.kind = 2;
        this.store = streamState;
        this.source = cacheRecord;
        this.values = new boolean[2];
    }

    public Holder(DiskCache diskCache, CacheEntry cacheEntry) {
        this.kind = 1;
        this.store = diskCache;
        this.source = cacheEntry;
        // Written-index flags are needed only for an entry not yet readable; for a readable entry
        // values stays null.
        this.values = cacheEntry.readable ? null : new boolean[diskCache.valueCount];
    }

    // Case-insensitive header map built from a header list.
    static Map headerMap(List list) {
        // Null stays null and an empty list gives the shared empty map. Lookups ignore case:
        // "Content-Type: a" then "content-type: b" leave one entry that keeps the first key
        // spelling with value b.
        if (list == null) {
            return null;
        }
        if (list.isEmpty()) {
            return Collections.EMPTY_MAP;
        }
        TreeMap treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Header header = (Header) it.next();
            treeMap.put(header.name, header.value);
        }
        return treeMap;
    }

    // Header list built from a header map.
    static List headerList(Map map) {
        // Null stays null and an empty map gives the shared empty list; otherwise one Header is
        // made per entry, in the map's iteration order.
        if (map == null) {
            return null;
        }
        if (map.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            arrayList.add(new Header((String) entry.getKey(), (String) entry.getValue()));
        }
        return arrayList;
    }

    @Override
    public TrackSink track(int i, int i2) {
        SparseArray tracks = (SparseArray) this.store;
        TrackProvider trackProvider = (TrackProvider) this.source;
        // Type-3 tracks are wrapped in a ConvertingTrackSink and cached by id, so track(1, 3)
        // twice returns the same wrapper. Any other type goes straight to the wrapped provider and
        // sets flag.
        if (i2 != 3) {
            this.flag = true;
            return trackProvider.track(i, i2);
        }
        ConvertingTrackSink existing = (ConvertingTrackSink) tracks.get(i);
        if (existing != null) {
            return existing;
        }
        ConvertingTrackSink created = new ConvertingTrackSink(trackProvider.track(i, i2), (TrackConverter) this.values);
        tracks.put(i, created);
        return created;
    }

    @Override
    public void endTracks() {
        SparseArray tracks = (SparseArray) this.store;
        ((TrackProvider) this.source).endTracks();
        // The inner provider is told first; wrappers are marked ended only if some non-type-3
        // track was requested.
        if (this.flag) {
            for (int i = 0; i < tracks.size(); i++) {
                ((ConvertingTrackSink) tracks.valueAt(i)).tracksEnded = true;
            }
        }
    }

    @Override
    public void setSeekIndex(SeekIndex seekIndex) {
        ((TrackProvider) this.source).setSeekIndex(seekIndex);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                // Prints source, then the node chain after the head sentinel: source "Foo" with
                // addObject(5, "x") and addString("y", "z") gives Foo{x=5, y=z}. Unnamed nodes
                // print only their value. When flag is set, ValueNode entries holding null are
                // skipped, while StringValueNode entries always print.
                boolean z = this.flag;
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) this.source);
                sb.append('{');
                String str = "";
                for (ValueNode node = (ValueNode) ((ValueNode) this.values).next; node != null; node = (ValueNode) node.next) {
                    Object obj = node.value;
                    if ((node instanceof StringValueNode) || obj != null || !z) {
                        sb.append(str);
                        str = ", ";
                        String str2 = (String) node.name;
                        if (str2 != null) {
                            sb.append(str2);
                            sb.append('=');
                        }
                        // Arrays are wrapped in a one-element array for deepToString and the outer
                        // brackets cut off, so an int[] {1, 2} prints [1, 2].
                        if (obj != null && obj.getClass().isArray()) {
                            String deepToString = Arrays.deepToString(new Object[]{obj});
                            sb.append((CharSequence) deepToString, 1, deepToString.length() - 1);
                        } else {
                            sb.append(obj);
                        }
                    }
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public void abort() throws IOException {
        // Ends the disk-cache edit with success set to false.
        DiskCache.completeEdit((DiskCache) this.store, this, false);
    }

    public void addListener(Runnable runnable, Executor executor) {
        // Under the lock, a task arriving while another runs waits in the queue. Otherwise flag
        // marks the queue busy and the task is started outside the lock.
        synchronized (this.source) {
            if (this.flag) {
                ((ArrayDeque) this.values).add(new QueuedTask(runnable, executor));
                return;
            }
            this.flag = true;
        }
        executeOn(runnable, executor);
    }

    public void addObject(Object obj, String str) {
        // Links the new node after the current tail and makes it the tail; store always points at
        // the last node and values at the head sentinel.
        ValueNode node = new ValueNode(10);
        ((ValueNode) this.store).next = node;
        this.store = node;
        node.value = obj;
        node.name = str;
    }

    public void addString(String str, String str2) {
        ValueNode node = new StringValueNode(10);
        ((ValueNode) this.store).next = node;
        this.store = node;
        node.value = str2;
        node.name = str;
    }

    public void commit(boolean z) {
        StreamState streamState = (StreamState) this.store;
        // Closing happens once, and a second commit throws. If another editor has replaced this
        // one, the edit is not completed, but this editor still closes.
        synchronized (streamState.lock) {
            if (this.flag) {
                throw new IllegalStateException("editor is closed");
            }
            if (Checks.areEqual(((CacheRecord) this.source).currentEditor, this)) {
                StreamState.completeEdit(streamState, this, z);
            }
            this.flag = true;
        }
    }

    public void executeOn(Runnable runnable, Executor executor) {
        TaskRunnable task = new TaskRunnable(5, this, runnable);
        // A rejected submission is dropped and runNextTask is called, so the next queued task is
        // tried or the busy flag is cleared.
        try {
            executor.execute(task);
        } catch (RejectedExecutionException unused) {
            runNextTask();
        }
    }

    public String getString2() {
        // Reads the preference once and caches the result, null included; later calls return
        // values without reading SharedPreferences again.
        if (!this.flag) {
            this.flag = true;
            this.values = ((PreferenceStore) this.store).getPreferences().getString((String) this.source, null);
        }
        return (String) this.values;
    }

    public File getFile() {
        File file;
        // Only the current editor may call this. An entry not yet readable gets index 0 marked as
        // written, and the cache directory is created before the dirty file is returned.
        synchronized (((DiskCache) this.store)) {
            CacheEntry entry = (CacheEntry) this.source;
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!entry.readable) {
                ((boolean[]) this.values)[0] = true;
            }
            file = ((CacheEntry) this.source).dirtyFiles[0];
            ((DiskCache) this.store).directory.mkdirs();
        }
        return file;
    }

    /**
     * Values are stored as strings, so putBoolean("a", true) appends a=true.
     */
    public void putBoolean(String str, boolean z) {
        addString(str, String.valueOf(z));
    }

    public void putInt(int i, String str) {
        addString(str, String.valueOf(i));
    }

    public void putLong(String str, long j) {
        addString(str, String.valueOf(j));
    }

    public void release() {
        TaskPoster owner = (TaskPoster) this.store;
        // Does nothing unless flag is set; otherwise it posts one DeferredAction and clears flag,
        // so repeated calls post once until flag is set again.
        if (!this.flag) {
            return;
        }
        owner.post(new DeferredAction(this, 8));
        this.flag = false;
    }

    public void runNextTask() {
        QueuedTask task;
        // An empty queue clears the busy flag; otherwise the next task is removed under the lock
        // and started outside it.
        synchronized (this.source) {
            if (((ArrayDeque) this.values).isEmpty()) {
                this.flag = false;
                return;
            }
            task = (QueuedTask) ((ArrayDeque) this.values).remove();
        }
        executeOn(task.runnable, task.executor);
    }

    public FilePath newSource(int i) {
        Object obj = this.store;
        // Index i must be 0 or 1, the size of the written-flags array. The method marks that index
        // written and creates the dirty file before returning its path, and throws once the editor
        // is closed.
        StreamState streamState = (StreamState) obj;
        synchronized (streamState.lock) {
            if (this.flag) {
                throw new IllegalStateException("editor is closed");
            }
            ((boolean[]) this.values)[i] = true;
            FilePath path = (FilePath) ((CacheRecord) this.source).dirtyPaths.get(i);
            ColorStateLists.createFile(((StreamState) obj).fileSystem, path);
            return path;
        }
    }

    public void setString(String str) {
        // Writes asynchronously with apply and updates the cached value at once.
        SharedPreferences.Editor edit = ((PreferenceStore) this.store).getPreferences().edit();
        edit.putString((String) this.source, str);
        edit.apply();
        this.values = str;
    }
}
