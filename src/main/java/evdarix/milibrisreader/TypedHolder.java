/*
 * Holds one target object and serves one of several unrelated callback or helper roles, chosen by
 * kind, and each method that uses target casts it to the type its role needs. Constructors pair a
 * kind with its target: some create it, such as a header table, a LinkedHashMap or a ConsentType
 * EnumMap, and others take it from the caller. The header methods build a table of named values,
 * the consent methods fill an EnumMap that toString encodes, and the token methods manage a map
 * keyed by WorkKey. Other methods pass events on to the target, such as face-detector logging,
 * toolbar menu updates, media browse results, HTTP call completion and zoom refreshes.
 */
package evdarix.milibrisreader;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmj;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmk;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzml;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmm;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmn;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmp;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zznf;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzng;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zznh;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzse;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzst;
import com.evdarix.onereader.data.error.ReaderError;
import com.evdarix.onereader.feature.zoom.PdfZoomView;
import com.evdarix.onereader.repository.BaseListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.HttpException;

public final class TypedHolder implements ResponseCallback, SegmentLookup, ArgumentVisitor, LoaderFactory, HeaderVisitor, ConnectionListener, ValueDelegate, MenuCallback, BaseListener, ZoomCallback, ChildCallback {
   // selects which of the roles below this instance serves
   public int kind;
   /**
    * The concrete type depends on kind, so calling a method written for another kind fails with
    * ClassCastException, or with NullPointerException when target was never set.
    */
   public Object target;

   /**
    * Kinds 18, 19 and 28 get a LinkedHashMap, a TaggedStore(19) and an empty EnumMap over
    * ConsentType. Every other kind gets a HeaderTable(25), including 13, which the header
    * constructor passes through this(13).
    */
   public TypedHolder(int kind) {
      this.kind = kind;
      switch (kind) {
         case 18:
            this.target = new LinkedHashMap();
            return;
         case 19:
            this.target = new TaggedStore(19);
            return;
         case 28:
            EnumMap statuses = new EnumMap(ConsentType.class);
            this.target = statuses;
            return;
         default:
            this.target = new HeaderTable(25);
      }
   }

   /**
    * Copies the given entries into a fresh EnumMap, so later setStatus calls on this holder don't
    * write into the caller's map.
    */
   public TypedHolder(EnumMap statuses) {
      this.kind = 28;
      EnumMap copy = new EnumMap(ConsentType.class);
      this.target = copy;
      copy.putAll(statuses);
   }

   /**
    * Leaves target null and ignores the flag, so any method that dereferences target fails on such
    * a holder.
    */
   public TypedHolder(int kind, boolean flag) {
      this.kind = kind;
   }

   /**
    * The caller must pass an object of the type that this kind's methods cast target to.
    */
   public TypedHolder(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * The stored value becomes the target that getValue and setDelegateValue read and write; config
    * is not kept.
    */
   public TypedHolder(StoredValue value, StoredValueConfig config) {
      this.kind = 16;
      this.target = value;
   }

   public TypedHolder(ValueFormat format) {
      this.kind = 15;
      Checks.checkParameter(format, "format");
      this.target = format;
   }

   /**
    * Keeps the caller's set itself as target and throws IllegalArgumentException if any entry
    * appears in PackageResolver.CHROME_PACKAGES. An empty set passes, and every entry must be a
    * String or the cast fails.
    */
   public TypedHolder(Set packages) {
      this.kind = 6;
      Checks.checkParameter(packages, "packages");
      this.target = packages;
      if (!packages.isEmpty()) {
         Iterator iterator = packages.iterator();

         while(iterator.hasNext()) {
            String packageName = (String)iterator.next();
            Set chromePackages = PackageResolver.CHROME_PACKAGES;
            if (PackageResolver.CHROME_PACKAGES.contains(packageName)) {
               throw new IllegalArgumentException("Packages must not contain any Chrome packages.");
            }
         }
      }
   }

   /**
    * userAgent must be non-null because addHeader trims the value. The sequence number is stored
    * as text, so sequence 7 gives CSeq "7", and Session is added only when it is non-null.
    */
   public TypedHolder(String userAgent, String session, int sequence) {
      this(13);
      this.addHeader("User-Agent", userAgent);
      this.addHeader("CSeq", String.valueOf(sequence));
      if (session != null) {
         this.addHeader("Session", session);
      }
   }

   @Override
   public MediaRange getSeekMap(long position) {
      return (MediaRange)this.target;
   }

   /**
    * The name is trimmed and canonicalized and the value is trimmed. Each new value goes into the
    * existing collector for that name rather than replacing it, so adding a header twice keeps
    * both values.
    */
   public void addHeader(String name, String value) {
      HeaderTable table = (HeaderTable)this.target;
      String headerName = HeaderNames.canonicalize(name.trim());
      String headerValue = value.trim();
      BrowserPicker.checkEntryNotNull(headerName, headerValue);
      // The entry map is created lazily when the first header arrives.
      CompactMap entries = (CompactMap)table.entries;
      if (entries == null) {
         entries = CompactMap.create();
         table.entries = entries;
      }

      ValueCollector values = (ValueCollector)entries.get(headerName);
      if (values == null) {
         SharedList empty = SharedLists.EMPTY;
         BrowserPicker.checkNonNegative(4, "expectedSize");
         // A name seen for the first time gets a new collector with an expected size of 4.
         values = new ValueListCollector(4);
         entries = (CompactMap)table.entries;
         if (entries == null) {
            entries = CompactMap.create();
            table.entries = entries;
         }

         entries.put(headerName, values);
      }

      values.add(headerValue);
   }

   /**
    * Maps the code to a source: -30 gives TCF, -20 and 0 give API, -10 gives MANIFEST, 30 gives
    * INITIALIZATION, and any other code, such as 5, gives UNSET. Any earlier status for the type
    * is overwritten.
    */
   public void setStatusFromCode(ConsentType type, int code) {
      EnumMap statuses = (EnumMap)this.target;
      ConsentSource source;
      switch (code) {
         case -30:
            source = ConsentSource.TCF;
            break;
         case -20:
         case 0:
            source = ConsentSource.API;
            break;
         case -10:
            source = ConsentSource.MANIFEST;
            break;
         default:
            if (code != 30) {
               source = ConsentSource.UNSET;
            } else {
               source = ConsentSource.INITIALIZATION;
            }
      }

      statuses.put(type, source);
   }

   public void setStatus(ConsentType type, ConsentSource source) {
      ((EnumMap)this.target).put(type, source);
   }

   @Override
   public Object getValue(Object thisRef, KPropertyReference property) {
      switch (this.kind) {
         case 16:
            Checks.checkParameter(thisRef, "thisRef");
            Checks.checkParameter(property, "property");
            Number stored = (Number)((StoredValue)this.target).get();
            long storedValue = stored.longValue();
            Object positive = null;
            if (storedValue > 0L) {
               positive = stored;
            }

            Object result = positive;
            if (positive == null) {
               result = System.currentTimeMillis();
               this.setDelegateValue(thisRef, property, result);
            }

            return result;
         default:
            Checks.checkParameter(property, "property");
            Queue queue = (Queue)this.target;

            // Other kinds treat target as a queue and remove elements from its head until at most
            // 6 remain, printing each one removed; a queue of 9 loses its first 3.
            while(queue.size() > 6) {
               Object dropped = ((Queue)this.target).remove();
               String message = "dequeLimiter removed " + dropped;
               System.out.println((Object)message);
            }

            return (Queue)this.target;
      }
   }

   /**
    * getValue calls this to keep the fallback time it generated.
    */
   public void setDelegateValue(Object thisRef, KPropertyReference property, Object value) {
      Checks.checkParameter(thisRef, "thisRef");
      Checks.checkParameter(property, "property");
      ((StoredValue)this.target).set(value);
   }

   @Override
   public DataLoader createSourceFactory(ParamGroup group) {
      return new ResourceDataLoader((Resources)this.target, group.loaderFor(Uri.class, AssetFileDescriptor.class));
   }

   /**
    * Returns the token already stored for an equal key, or creates, stores and returns a new one,
    * so repeated calls with an equal key share one token.
    */
   public StartToken getOrCreate(WorkKey key) {
      Map tokens = (Map)this.target;
      Object existing = tokens.get(key);
      Object token = existing;
      if (existing == null) {
         token = new StartToken(key);
         tokens.put(key, token);
      }

      return (StartToken)token;
   }

   /**
    * Returns null when nothing is mapped to id.
    */
   public StartToken removeEntry(WorkKey id) {
      Checks.checkParameter(id, "id");
      return (StartToken)((Map)this.target).remove(id);
   }

   /**
    * Matching entries are first copied into a separate map and only then removed, because removing
    * from a LinkedHashMap while iterating its entry set would throw
    * ConcurrentModificationException. The removed tokens come back as a list, which is empty when
    * no key has that workSpecId.
    */
   public List removeByWorkSpec(String workSpecId) {
      Checks.checkParameter(workSpecId, "workSpecId");
      Map tokens = (Map)this.target;
      LinkedHashMap matching = new LinkedHashMap();

      for(Iterator iterator = tokens.entrySet().iterator(); iterator.hasNext(); ) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if (Checks.areEqual(((WorkKey)entry.getKey()).workSpecId, workSpecId)) {
            matching.put(entry.getKey(), entry.getValue());
         }
      }

      Iterator keys = matching.keySet().iterator();

      while(keys.hasNext()) {
         tokens.remove((WorkKey)keys.next());
      }

      return CollectionUtilsKt.toList((Iterable)matching.values());
   }

   /**
    * Each of the four settings (classifications, landmarks, contours and performance mode) takes
    * the ALL or ACCURATE variant only when its option value is 2, and the NO or FAST variant
    * otherwise. The two remaining option values are copied as they are before the options are
    * built.
    */
   public void registerDetector(zzst options, zznh event, zzng status) {
      zzmj builder = new zzmj();
      if (options.zzb() == 2) {
         builder.zza(zzmk.ALL_CLASSIFICATIONS);
      } else {
         builder.zza(zzmk.NO_CLASSIFICATIONS);
      }

      if (options.zzd() == 2) {
         builder.zzd(zzmm.ALL_LANDMARKS);
      } else {
         builder.zzd(zzmm.NO_LANDMARKS);
      }

      if (options.zzc() == 2) {
         builder.zzb(zzml.ALL_CONTOURS);
      } else {
         builder.zzb(zzml.NO_CONTOURS);
      }

      if (options.zze() == 2) {
         builder.zzf(zzmn.ACCURATE);
      } else {
         builder.zzf(zzmn.FAST);
      }

      builder.zze(options.zza());
      builder.zzc(options.zzf());
      zzmp detectorOptions = builder.zzk();
      byte isCreate;
      // The create flag is 1 only for OPTIONAL_MODULE_FACE_DETECTION_CREATE; every other event
      // logs 0.
      if (event == zznh.OPTIONAL_MODULE_FACE_DETECTION_CREATE) {
         isCreate = 1;
      } else {
         isCreate = 0;
      }

      FaceDetectorLogEvent logEvent = new FaceDetectorLogEvent(zznf.TYPE_THICK, detectorOptions, status, isCreate);
      ((zzse)this.target).zzc(logEvent, event);
   }

   @Override
   public boolean onMenuSelected(MenuItemNode menu, MenuItem item) {
      return false;
   }

   @Override
   public void dispatchMenuUpdate(MenuItemNode menu) {
      Toolbar toolbar = (Toolbar)this.target;
      MenuPresenterHolder presenter = toolbar.b.u;
      if (presenter == null || !presenter.isOverflowShowing()) {
         // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or removed during
         // onPrepareMenu don't disturb this loop.
         Iterator iterator = ((CopyOnWriteArrayList<MenuStateProvider>)toolbar.H.b).iterator();

         while(iterator.hasNext()) {
            ((MenuPrepareHook)((MenuStateProvider)iterator.next())).owner.onPrepareMenu(menu);
         }
      }

      MenuModeListener callback = toolbar.l0;
      if (callback != null) {
         callback.onMenuModeChange(menu);
      }

   }

   @Override
   public ArgumentVisitor resolveChildReader(ClassIdentity classId, SymbolName name) {
      return null;
   }

   @Override
   public ArrayArgumentVisitor createFieldReader(SymbolName name) {
      String key = name.asString();
      if (!"data".equals(key) && !"filePartClassNames".equals(key)) {
         if ("strings".equals(key)) {
            return new HeaderArrayVisitor(this, 1);
         }

         return null;
      } else {
         return new HeaderArrayVisitor(this, 0);
      }
   }

   @Override
   public void onRecordRead(SymbolName name, ClassIdentity classId, SymbolName entryName) {
   }

   @Override
   public void setMetadataField(SymbolName name, Object value) {
      HeaderReader reader = (HeaderReader)this.target;
      String key = name.asString();
      if (!"version".equals(key)) {
         if ("multifileClassName".equals(key)) {
            reader.multifileClassName = value instanceof String ? (String)value : null;
         }
      } else if (value instanceof int[]) {
         reader.versionArray = (int[])value;
      }

   }

   @Override
   public void onRecordWritten(SymbolName name, ClassLiteral literal) {
   }

   @Override
   public void onConnectionFailed(ConnectionResult result) {
      ((ConnectionFailureHandler)this.target).onConnectionFailed(result);
   }

   @Override
   public void onFailure(ReaderError readerError) {
      Checks.checkParameter(readerError, "readerError");
      ((ReaderRequest)this.target).errorHandler.invoke(readerError);
   }

   @Override
   public void onSuccessListener(Object result) {
      Checks.checkParameter((Bitmap)result, "result");
   }

   /**
    * A List of parcels becomes a list of media items, a single Parcel becomes one item, and any
    * other payload, null included, sends null. Each parcel is rewound to position 0 because
    * createFromParcel reads from the current position, and it is recycled right after reading, so
    * the caller must not reuse the payload parcels.
    */
   public void deliverBrowseResult(Object payload) {
      MediaBrowserService.Result result = (MediaBrowserService.Result)this.target;
      if (payload instanceof List) {
         List parcels = (List)payload;
         ArrayList items = new ArrayList(parcels.size());
         for (Parcel parcel : (List<Parcel>)parcels) {
            parcel.setDataPosition(0);
            items.add((MediaBrowser.MediaItem)MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
            parcel.recycle();
         }

         result.sendResult(items);
         return;
      }

      if (payload instanceof Parcel) {
         Parcel parcel = (Parcel)payload;
         parcel.setDataPosition(0);
         result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
         parcel.recycle();
         return;
      }

      result.sendResult(null);
   }

   /**
    * These timeline methods ignore their arguments: the offsets are 0, rate and scale are 1,
    * resolveOffset returns the duration unchanged, getMinValue returns a fixed large negative
    * constant, getTimeUs returns 0 and isSeekable is always true.
    */
   @Override
   public long getCurrentOffset() {
      return 0L;
   }

   @Override
   public long getMinOffset(long position, long duration) {
      return 0L;
   }

   @Override
   public long resolveOffset(long position, long duration) {
      return duration;
   }

   @Override
   public long getMinValue(long position, long duration) {
      return -9223372036854775807L;
   }

   @Override
   public long getRate(long position, long duration) {
      return 1L;
   }

   @Override
   public long getScale(long duration) {
      return 1L;
   }

   @Override
   public long getPeriodOffset(long position, long duration) {
      return 0L;
   }

   @Override
   public boolean isSeekable() {
      return true;
   }

   @Override
   public long getTimeUs(long position) {
      return 0L;
   }

   @Override
   public void onCallFailure(HttpCall call, Throwable t) {
      Checks.checkParameter(t, "t");
      ((CallContinuation)this.target).resumeWith(ResultUtil.failure(t));
   }

   @Override
   public void onResponse(HttpCall call, CompletionResult response) {
      CallContinuation continuation = (CallContinuation)this.target;
      if (response.raw.isSuccessful()) {
         continuation.resumeWith(response.body);
      } else {
         continuation.resumeWith(ResultUtil.failure(new HttpException(response)));
      }
   }

   @Override
   public void postDelayedRefresh() {
      ZoomController controller = (ZoomController)this.target;
      ZoomRefreshTask task = new ZoomRefreshTask(controller, 4);
      ((PdfZoomView)controller.binding.zoomView).postDelayed(new TaggedRunnable(task, 25), 1L);
   }

   @Override
   public void reset() {
   }

   /**
    * Each line is split at its first colon, and one whitespace character after the colon is
    * dropped; lines without a colon are skipped. For example, "CSeq: 2" adds CSeq with "2", and
    * "Range:a:b" adds Range with "a:b".
    */
   public void parseHeaders(List lines) {
      int index;
      for(index = 0; index < lines.size(); ++index) {
         String line = (String)lines.get(index);
         String name = MediaUtil.NAME;
         String[] parts = line.split(":\\s?", 2);
         if (parts.length == 2) {
            this.addHeader(parts[0], parts[1]);
         }
      }

   }

   /**
    * If a child exists at index, onViewDetachedFromWindow is called with its holder from
    * RecyclerView.N when that holder and adapter n are both non-null, and the child's animation is
    * cleared. removeViewAt runs whether or not a child was found.
    */
   public void removeChildAt(int index) {
      RecyclerView recyclerView = (RecyclerView)this.target;
      View child = recyclerView.getChildAt(index);
      if (child != null) {
         androidx.recyclerview.widget.i holder = RecyclerView.N(child);
         androidx.recyclerview.widget.d adapter = recyclerView.n;
         if (adapter != null && holder != null) {
            adapter.onViewDetachedFromWindow(holder);
         }

         child.clearAnimation();
      }

      recyclerView.removeViewAt(index);
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 28:
            StringBuilder builder = new StringBuilder("1");
            ConsentType[] types = ConsentType.values();
            int count = types.length;

            for(int i = 0; i < count; ++i) {
               ConsentType type = types[i];
               ConsentSource stored = (ConsentSource)((EnumMap)this.target).get(type);
               ConsentSource source = stored;
               if (stored == null) {
                  source = ConsentSource.UNSET;
               }

               builder.append(source.symbol);
            }

            String encoded = builder.toString();
            return encoded;
         default:
            return super.toString();
      }
   }
}
