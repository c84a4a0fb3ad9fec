package evdarix.milibrisreader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.base.view.OrFallbackView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One class serves two roles: a view binding or a request queue. The fields are typed Object
 * because each constructor stores different kinds of values in them. Calling a method that belongs
 * to the other role fails with ClassCastException.
 */
public final class ReaderViewBinding implements ViewRootProvider {

    public final Object sequenceGenerator;
    public final Object currentRequests;
    public final Object cacheQueue;
    public final Object networkQueue;
    public final Object cache;
    public final Object network;
    public final Object pending;
    public final Object waitingList;
    public final Object delivery;
    public final Object dispatchers;
    public Object toolbar;

    /**
     * The view-binding role. Only getRoot() works on an instance built here.
     */
    public ReaderViewBinding(FrameLayout rootView, View articlePageIndicatorDarkenStatusBar,
                             TextView articlePageIndicator, AppCompatImageView articlePageIndicatorThumbnail, TextView articlePageIndicatorNumber, AppCompatImageView articlePageIndicatorBottomArrow,
                             OrFallbackView fallbackView, ArticleContentBinding articleBinding, OrToolbarBinding toolbarBinding,
                             RecyclerView pageList, FloatingActionButton readerReadModeSwitch) {
        this.sequenceGenerator = rootView;
        this.currentRequests = articlePageIndicatorDarkenStatusBar;
        this.cacheQueue = articlePageIndicator;
        this.networkQueue = articlePageIndicatorThumbnail;
        this.cache = articlePageIndicatorNumber;
        this.network = articlePageIndicatorBottomArrow;
        this.delivery = fallbackView;
        this.dispatchers = articleBinding;
        this.toolbar = toolbarBinding;
        this.pending = pageList;
        this.waitingList = readerReadModeSwitch;
    }

    @Override
    public View getRoot() {
        return (FrameLayout) sequenceGenerator;
    }

    /**
     * Only valid on an instance built by the queue constructor.
     */
    public void add(QueuedRequest request) {
        request.requestQueue = this;
        // HashSet is not thread-safe, so adds are synchronized on the set itself.
        synchronized ((HashSet) currentRequests) {
            ((HashSet) currentRequests).add(request);
        }
        // Sequence numbers increase by one per add across all threads, starting at 1.
        request.sequence = ((AtomicInteger) sequenceGenerator).incrementAndGet();
        request.addMarker("add-to-queue");
        drainWaiting();
        // Non-cacheable requests skip the cache queue and go straight to the network queue.
        if (!request.cacheable) {
            ((PriorityBlockingQueue) networkQueue).add(request);
            return;
        }
        ((PriorityBlockingQueue) cacheQueue).add(request);
    }

    public void drainWaiting() {
        synchronized ((ArrayList) waitingList) {
            // The list is expected to stay empty; any entry fails.
            Iterator iterator = ((ArrayList) waitingList).iterator();
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    /**
     * The queue role. Responses are delivered through a handler on the main looper.
     */
    public ReaderViewBinding(RequestCache cache, RequestNetwork network) {
        Object sentinel = ResponseDelivery.SENTINEL;
        Handler handler = new Handler(Looper.getMainLooper());
        ResponseDelivery delivery = new ResponseDelivery();
        delivery.executor = new HandlerExecutor(handler, 2);
        this.sequenceGenerator = new AtomicInteger();
        this.currentRequests = new HashSet();
        this.cacheQueue = new PriorityBlockingQueue();
        this.networkQueue = new PriorityBlockingQueue();
        this.pending = new ArrayList();
        this.waitingList = new ArrayList();
        this.cache = cache;
        this.network = network;
        // Room for four dispatchers. The slots start null.
        this.dispatchers = new NetworkDispatcher[4];
        this.delivery = delivery;
    }
}
