/*
 * Packs an opcode, a target and an argument into a Runnable so that many unrelated deferred calls
 * can share one class. run() switches on the opcode, casts target and argument to the types that
 * case expects, and makes the call. Most cases forward to one method on the target or to a static
 * helper. A few do their work inline: classifying the active network, storing serialized events,
 * and handling an incoming RTSP message for a streaming client. A runnable keeps no state beyond
 * its three final fields, so running it twice repeats the same call.
 */
package evdarix.milibrisreader;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;

import com.batch.batch_flutter.Promise;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.OnProgressListener;
import com.google.firebase.firestore.bundle.BundleMetadata;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.remote.ConnectivityMonitor;
import com.google.firebase.firestore.remote.RemoteStore;
import com.google.firebase.messaging.ImageDownload;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;

import io.flutter.plugins.webviewflutter.JavaScriptChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.teads.android.exoplayer2.source.ads.AdPlaybackState;
import tv.teads.android.exoplayer2.source.ads.ServerSideInsertedAdsMediaSource;
import tv.teads.android.exoplayer2.util.NetworkTypeObserver;
import tv.teads.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import tv.teads.coil.bitmap.RealBitmapReferenceCounter;
import tv.teads.sdk.NativeAdListener;
import tv.teads.sdk.loader.nativePlacement.NativeAdPlacementDisabled;

/**
 * Each instance is built for exactly one opcode, and its target and argument must match what that
 * case casts to; a mismatch only shows up as a ClassCastException when run() executes.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the case in run(); 0 to 28 have their own cases, and any other value, negative ones
     * included, falls to the default branch.
     */
    public final int opcode;
    /**
     * Receiver of the dispatched call, whose type depends on the opcode.
     */
    public final Object target;
    /**
     * Payload for the dispatched call; some cases need it to be a Context, an event or a list of
     * message lines.
     */
    public final Object argument;

    public DispatchRunnable2(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every case returns straight after its call, so no case falls through into the next.
        switch (this.opcode) {
            case 0: ((CallbackHost) this.target).deliver((DeliveryPayload) this.argument); return;
            // Looks up the bundle stored under the entry's URL in the owner's playlist map and
            // forces a refresh; if no bundle is stored under that URL, the cast succeeds on null
            // and refresh throws a NullPointerException.
            case 1: { PlaylistRefreshRequest request = (PlaylistRefreshRequest) this.target; PlaylistEntry entry = (PlaylistEntry) this.argument; TrackerHandle handle = request.tracker; Uri uri = entry.url; ((PlaylistBundle) ((PlaylistOwner) handle.owner).playlists.bundles.get(uri)).refresh(true); return; }
            case 2: ImageDownload.e((ImageDownload) this.target, (TaskCompletionSource) this.argument); return;
            case 3: JavaScriptChannel.a((JavaScriptChannel) this.target, (String) this.argument); return;
            case 4: {
                JobService service = (JobInfoSchedulerService) this.target;
                JobParameters parameters = (JobParameters) this.argument;
                int unused = JobInfoSchedulerService.b;
                // Passing false to jobFinished tells the job scheduler the job is done and should
                // not be rescheduled.
                service.jobFinished(parameters, false); return;
            }
            case 5: LoadBundleTask.a((LoadBundleTask) this.target, (OnProgressListener) this.argument); return;
            case 6: LocalStore.h((LocalStore) this.target, (BundleMetadata) this.argument); return;
            case 7: LocalStore.q((LocalStore) this.target, (StoreChange) this.argument); return;
            // Opcodes 8 to 12 each hand one kind of media metrics event to the matching
            // PlayerSession report method.
            case 8: PlayerSession.reportTrackChange((PlayerSession) this.target, (TrackChangeEvent) this.argument); return;
            case 9: PlayerSession.reportNetworkEvent((PlayerSession) this.target, (NetworkEvent) this.argument); return;
            case 10: PlayerSession.reportPlaybackError((PlayerSession) this.target, (PlaybackErrorEvent) this.argument); return;
            case 11: PlayerSession.reportPlaybackMetrics((PlayerSession) this.target, (PlaybackMetrics) this.argument); return;
            case 12: PlayerSession.reportPlaybackState((PlayerSession) this.target, (PlaybackStateEvent) this.argument); return;
            // The argument is passed uncast, so the consumer receives whatever object the runnable
            // was built with.
            case 13: ((ValueConsumer) this.target).accept(this.argument); return;
            case 14: NativeAdPlacementDisabled.b((NativeAdListener) this.target, (String) this.argument); return;
            case 15: NetworkTypeObserver.a((NetworkTypeObserver) this.target, (NetworkTypeObserver.Listener) this.argument); return;
            // Registers a new ConnectivityReceiver for the system connectivity-change broadcast,
            // bound to the tracker, so later network changes reach that tracker.
            case 16: { NetworkTypeTracker tracker = (NetworkTypeTracker) this.target; Context context = (Context) this.argument; IntentFilter intentFilter = new IntentFilter(); intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); context.registerReceiver(new ConnectivityReceiver(tracker, 3), intentFilter);   return; }
            case 17: {
                ConnectivityReceiver receiver = (ConnectivityReceiver) this.target;
                Context context = (Context) this.argument;
                NetworkTypeTracker act = (NetworkTypeTracker) receiver.owner;
                // Maps the active network to a small integer code; the code stays 0 when the
                // connectivity service is missing or the permission check throws.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                int networkType = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // A missing active network and one that exists but is not connected both
                        // give code 1.
                        if (activeNetworkInfo != null) {
                            boolean physicalNetworkType = activeNetworkInfo.isConnected();
                            if (!physicalNetworkType) {
                                networkType = 1;
                            } else {
                                // For mobile connections the subtype decides the code, and an
                                // unlisted subtype gives 6; other connection types that are not
                                // listed give 8.
                                switch (activeNetworkInfo.getType()) {
                                    case 0: // ConnectivityManager.TYPE_MOBILE
                                    case 4: // ConnectivityManager.TYPE_MOBILE_DUN
                                    case 5: // ConnectivityManager.TYPE_MOBILE_HIPRI
                                        switch (activeNetworkInfo.getSubtype()) {
                                            case 1: // TelephonyManager.NETWORK_TYPE_GPRS
                                            case 2: // TelephonyManager.NETWORK_TYPE_EDGE
                                                networkType = 3;
                                                break;
                                            case 3: // TelephonyManager.NETWORK_TYPE_UMTS
                                            case 4: // TelephonyManager.NETWORK_TYPE_CDMA
                                            case 5: // TelephonyManager.NETWORK_TYPE_EVDO_0
                                            case 6: // TelephonyManager.NETWORK_TYPE_EVDO_A
                                            case 7: // TelephonyManager.NETWORK_TYPE_1XRTT
                                            case 8: // TelephonyManager.NETWORK_TYPE_HSDPA
                                            case 9: // TelephonyManager.NETWORK_TYPE_HSUPA
                                            case 10: // TelephonyManager.NETWORK_TYPE_HSPA
                                            case 11: // TelephonyManager.NETWORK_TYPE_IDEN
                                            case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B
                                            case 14: // TelephonyManager.NETWORK_TYPE_EHRPD
                                            case 15: // TelephonyManager.NETWORK_TYPE_HSPAP
                                            case 17: // TelephonyManager.NETWORK_TYPE_TD_SCDMA
                                                networkType = 4;
                                                break;
                                            case 18: // TelephonyManager.NETWORK_TYPE_IWLAN
                                                networkType = 2;
                                                break;
                                            case 13: // TelephonyManager.NETWORK_TYPE_LTE
                                                networkType = 5;
                                                break;
                                            case 20: // TelephonyManager.NETWORK_TYPE_NR
                                                // On SDK levels below 29 an NR subtype falls back to
                                                // code 0 rather than 9.
                                                networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;  // TelephonyManager.NETWORK_TYPE_NR introduced in version 29.
                                                break;
                                            default:
                                                networkType = 6;
                                                break;
                                        }
                                        break;
                                    case 1: // ConnectivityManager.TYPE_WIFI
                                        networkType = 2;
                                        break;
                                    case 6: // ConnectivityManager.TYPE_WIMAX
                                        networkType = 5;
                                        break;
                                    case 9: // ConnectivityManager.TYPE_ETHERNET
                                        networkType = 7;
                                        break;
                                    default:
                                        networkType = 8;
                                        break;
                                }
                            }
                        } else {
                            networkType = 1;
                        }
                    } catch (SecurityException e) {
                        networkType = 0;
                    }
                }
                // On SDK 31 and later, code 5 is not reported directly; the tracker is registered
                // with TelephonyRegistration instead. For example, a connected Wi-Fi network gives
                // code 2 and goes straight to updateNetworkType(2).
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    TelephonyRegistration.register(context, act);
                } else {
                    act.updateNetworkType(networkType);
                }
                return;
            }
            case 18: {
                SummaryBinding summaryBinding = (SummaryBinding) this.target;
                TrackedEvent[] events = (TrackedEvent[]) this.argument;
                EventMapper mapper = (EventMapper) summaryBinding.rootLayout;
                // The mapper turns the raw event array into the list that is stored; the stored
                // events come from this mapped list, not from the array itself.
                List mappedEvents = mapper.map(ArrayConversions.toList(events));
                CloseButtonParams closeButtonParams = (CloseButtonParams) summaryBinding.loadingView;
                // getClass() here is only a null check; it throws NullPointerException if the
                // binding holds no params.
                closeButtonParams.getClass();
                Checks.checkParameter((Collection) mappedEvents, "events");
                Iterator iterator = ((Collection) mappedEvents).iterator();

                while (iterator.hasNext()) {
                    TrackedEvent event = (TrackedEvent) iterator.next();
                    RecordMapper recordMapper = (RecordMapper) closeButtonParams.store;
                    String json = ((EventSerializer) closeButtonParams.serializer).toJson(event);
                    Checks.checkExpression(json, "toJson(...)");
                    // Each mapped event is stored as its JSON string with the current wall-clock
                    // time, a null third field and false.
                    recordMapper.insert(new SentRecord(json, System.currentTimeMillis(), null, false));
                }
                SendCallback sendCallback = (SendCallback) summaryBinding.footerView;
                sendCallback.getClass();
                Checks.checkParameter(mappedEvents, "<unused var>");
                PendingTask selectedColorIndicatorsImages = (PendingTask) summaryBinding.summaryList;
                // Runs only after every event has been inserted, so the task sees the full batch.
                selectedColorIndicatorsImages.run(); return;
            }
            case 19: {
                ForegroundTracker foregroundTracker = (ForegroundTracker) this.target;
                WorkKey workKey = (WorkKey) this.argument;
                // Listeners are notified while holding the tracker's lock, so the list cannot
                // change during the loop; each one is told the work key ran with false.
                synchronized (foregroundTracker.lock) {
                    for (WorkListener listener : (ArrayList<WorkListener>) foregroundTracker.listeners) {
                        listener.onExecuted(workKey, false);
                    }
                }
                return;
            }
            case 20: ((WorkProcessor) this.target).release((WorkItemId) this.argument);
                return;
            case 21:
                Promise.b((Promise.ThenRunnable) this.target, this.argument);
                return;
            case 22:
                Promise.a((Promise.CatchRunnable) this.target, (Exception) this.argument);
                return;
            case 23:
                RealBitmapReferenceCounter.a((RealBitmapReferenceCounter) this.target, (Bitmap) this.argument);
                return;
            case 24:
                // Forwards a remote-config update to the registration helper for the collecting
                // scope.
                RemoteConfigKt$configUpdates$1$registration$1.a((ConfigUpdateScope) this.target, (ConfigUpdate) this.argument);
                return;
            // Passes the new network status to the remote store.
            case 25: RemoteStore.a((RemoteStore) this.target, (ConnectivityMonitor.NetworkStatus) this.argument); return;
            case 26: ((TypefaceReceiver) this.target).applyTypeface((Typeface) this.argument); return;
            case 27: {
                // Handles one RTSP message, already split into lines, for the client stored in the
                // dispatcher. A first line that matches the status-line pattern marks a response;
                // anything else is treated as a request from the server.
                MessageDispatcher dispatcher = (MessageDispatcher) this.target;
                FrozenList lines = (FrozenList) this.argument;
                StreamingClient client = (StreamingClient) dispatcher.argument;
                client.getClass();
                MessageExchange sender = client.requestSender;
                SparseArray pendingRequests = client.pendingRequests;
                Pattern statusLinePattern = RtspMessages.STATUS_LINE_PATTERN;
                if (statusLinePattern.matcher((CharSequence) lines.get(0)).matches()) {
                    // A response to one of the client's requests
                    Matcher matcher = statusLinePattern.matcher((CharSequence) lines.get(0));
                    StateChecks.checkArgument(matcher.matches());
                    String statusText = matcher.group(1);
                    statusText.getClass();
                    // The status code and CSeq are parsed before the try block, so a malformed
                    // number here throws out of run() instead of being reported through
                    // reportError.
                    int statusCode = Integer.parseInt(statusText);
                    int iIndexOf = lines.indexOf("");
                    StateChecks.checkArgument(iIndexOf > 0);
                    List headerLines = lines.subList(1, iIndexOf);
                    HeaderBuilder headerBuilder = new HeaderBuilder(13);
                    headerBuilder.addAll(headerLines);
                    HeaderBlock headers = new HeaderBlock(headerBuilder);
                    String separator = RtspMessages.LINE_SEPARATOR;
                    TextJoiner joiner = new TextJoiner(separator);
                    iIndexOf++;
                    String body = joiner.join((Collection) lines.subList(iIndexOf, lines.size()));
                    String cseqText = headers.value("CSeq");
                    cseqText.getClass();
                    int curSeqNb = Integer.parseInt(cseqText);
                    ClientErrorListener errorListener = client.errorListener;
                    // Pending requests are keyed by CSeq; a response whose CSeq has no entry is
                    // dropped without any action.
                    PendingRequest requestInfo = (PendingRequest) pendingRequests.get(curSeqNb);
                    if (requestInfo != null) {
                        // The entry is removed before it is handled, so a second response with the
                        // same CSeq is ignored.
                        pendingRequests.remove(curSeqNb);
                        int requestMethod = requestInfo.method;
                        Exception error;
                        try {
                            if (statusCode != 200) {
                                if (statusCode != 401) {
                                    if (statusCode != 461) {
                                        // Any status other than 200, 401, 461, 301 and 302 ends
                                        // the request with a playback error naming the method and
                                        // code.
                                        if (statusCode != 301 && statusCode != 302) {
                                            StreamingClient.reportError(client,
                                                    new RtspMediaSource.RtspPlaybackException(RtspMessages.methodName(requestMethod) + " " + statusCode));
                                            return;
                                        }
                                        // Redirection
                                        if (client.state != -1) {
                                            client.state = 0;
                                        }
                                        String location = headers.value("Location");
                                        if (location == null) {
                                            errorListener.onError("Redirection without new location.", null);
                                            return;
                                        }
                                        client.uri = Uri.parse(location);
                                        // Credentials embedded in the new location replace the
                                        // stored ones; when the location has none, the old
                                        // credentials are kept.
                                        UserCredentials credentials = RtspMessages.parseCredentials(client.uri);
                                        if (credentials != null) {
                                            client.credentials = credentials;
                                        }
                                        Uri uri = client.uri;
                                        String sessionId = client.sessionId;
                                        sender.getClass();
                                        // Restarts at the new URI with a method-2 request that
                                        // asks for application/sdp, using the current session id.
                                        sender.send(sender.buildRequest(2, sessionId, FrozenMapData.fromEntries(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                        return;
                                    }
                                    String message = RtspMessages.methodName(requestMethod) + " " + statusCode;
                                    String transport = requestInfo.headers.value("Transport");
                                    transport.getClass();
                                    // A 461 answer to method 10 whose request Transport lacks TCP
                                    // becomes the UDP-unsupported exception; every other 461
                                    // becomes a plain playback error.
                                    StreamingClient.reportError(client,
                                            requestMethod == 10 && !transport.contains("TCP")
                                            ? new RtspMediaSource.RtspUdpUnsupportedTransportException(message)
                                            : new RtspMediaSource.RtspPlaybackException(message));
                                    return;
                                }
                                // Authentication is retried at most once: with credentials
                                // available and no earlier attempt, the last request is resent. A
                                // second 401, or a 401 without credentials, is reported as an
                                // error.
                                if (client.credentials != null && !client.authAttempted) {
                                    FrozenList authHeaders = headers.entries.get(HeaderBlock.normalizeName("WWW-Authenticate"));
                                    if (authHeaders.isEmpty()) {
                                        throw ParserException.b("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    // Stops at the first header with scheme 2, else keeps the last one
                                    for (int i = 0; i < authHeaders.size() && (client.authInfo = RtspMessages.parseAuthHeader((String) authHeaders.get(i))).scheme != 2; i++) {}
                                    sender.resendLast();
                                    client.authAttempted = true;
                                    return;
                                }
                                StreamingClient.reportError(client, new RtspMediaSource.RtspPlaybackException(RtspMessages.methodName(requestMethod) + " " + statusCode));
                                return;
                            }
                            // For a 200, the request's method decides the follow-up; the methods
                            // listed first need no further action.
                            switch (requestMethod) {
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    return;
                                case 2:
                                    // Wraps the headers and the parsed SDP body in a new
                                    // dispatcher and passes it to the describe handler.
                                    dispatcher.onDescribeResponse(new MessageDispatcher(29, headers, SdpParser.parse(body)));
                                    return;
                                case 4: {
                                    FrozenList methods = FrozenList.copyOf(RtspMessages.parsePublicMethods(headers.value("Public")));
                                    // If a keep-alive task already exists, the session is running
                                    // and the public-methods answer triggers nothing.
                                    if (client.keepAliveTask != null) {
                                        return;
                                    }
                                    // An empty Public list is accepted; only a non-empty list that
                                    // lacks method 2 is treated as unsupported.
                                    if (!methods.isEmpty() && !methods.contains(2)) {
                                        errorListener.onError("DESCRIBE not supported.", null);
                                        return;
                                    }
                                    Uri uri = client.uri;
                                    String sessionId = client.sessionId;
                                    sender.getClass();
                                    sender.send(sender.buildRequest(2, sessionId, FrozenMapData.fromEntries(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                    return;
                                }
                                case 5:
                                    dispatcher.onPauseResponse();
                                    return;
                                case 6: {
                                    String rangeText = headers.value("Range");
                                    // Without a Range header the default range is used; a missing
                                    // or unparsable RTP-Info header gives an empty timing list
                                    // instead of an error.
                                    PlayRange playRange = rangeText == null ? PlayRange.DEFAULT : PlayRange.parse(rangeText);
                                    FrozenArrayList playRtpInfo;
                                    try {
                                        String rtpInfoText = headers.value("RTP-Info");
                                        if (rtpInfoText == null) {
                                            EmptySource emptySource = FrozenList.EMPTY_SOURCE;
                                            playRtpInfo = FrozenArrayList.EMPTY;
                                        } else {
                                            playRtpInfo = RtpInfoParser.parse(client.uri, rtpInfoText);
                                        }
                                    } catch (ParserException e) {
                                        EmptySource emptySource = FrozenList.EMPTY_SOURCE;
                                        playRtpInfo = FrozenArrayList.EMPTY;
                                    }
                                    FrozenList trackTimings = FrozenList.copyOf(playRtpInfo);
                                    int state = client.state;
                                    // Play responses are accepted only in state 1 or 2; afterwards
                                    // the client is in state 2.
                                    StateChecks.checkState(state == 1 || state == 2);
                                    client.state = 2;
                                    if (client.keepAliveTask == null) {
                                        // The keep-alive period is half the session timeout, so a
                                        // 60000 ms timeout sends a keep-alive every 30000 ms; the
                                        // task is created and posted only once per client.
                                        long interval = client.sessionTimeoutMs / 2L;
                                        KeepAliveTask keepAliveTask = new KeepAliveTask(client, interval);
                                        client.keepAliveTask = keepAliveTask;
                                        if (!keepAliveTask.running) {
                                            keepAliveTask.running = true;
                                            keepAliveTask.handler.postDelayed(keepAliveTask, interval);
                                        }
                                    }
                                    client.pendingSeekPosition = -9223372036854775807L;
                                    // Reports the range start converted from milliseconds to
                                    // microseconds, together with the per-track timings.
                                    client.playbackListener.onPlaybackStarted(MediaUtil.msToUs(playRange.startTimeMs), trackTimings);
                                    return;
                                }
                                case 10: {
                                    String sessionText = headers.value("Session");
                                    String transport = headers.value("Transport");
                                    // Both headers are required; a missing one raises a
                                    // ParserException, which the catch below turns into a playback
                                    // error.
                                    if (sessionText == null || transport == null) {
                                        throw ParserException.b("Missing mandatory session or transport header", null);
                                    }
                                    SessionHeader sessionHeader = RtspMessages.parseSessionHeader(sessionText);
                                    StateChecks.checkState(client.state != -1);
                                    client.state = 1;
                                    client.sessionId = (String) sessionHeader.identifier;
                                    client.sessionTimeoutMs = sessionHeader.timeout;
                                    // The session id and timeout are stored before setup
                                    // continues, so later requests carry the new session.
                                    client.continueSetup();
                                    return;
                                }
                                default:
                                    // This IllegalStateException is not caught by the handlers
                                    // below and propagates out of run().
                                    throw new IllegalStateException();
                            }
                        } catch (ParserException e) {
                            error = e;
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        // Parser errors and IllegalArgumentException, including
                        // NumberFormatException and failed argument checks inside the try, are
                        // reported as one playback error wrapping the cause.
                        StreamingClient.reportError(client, new RtspMediaSource.RtspPlaybackException(error));
                    }
                } else {
                    // A request from the server: answered with 405
                    Matcher matcher = RtspMessages.REQUEST_LINE_PATTERN.matcher((CharSequence) lines.get(0));
                    StateChecks.checkArgument(matcher.matches());
                    String methodText = matcher.group(1);
                    methodText.getClass();
                    // The method and URI are parsed only to check them; their values are not used,
                    // but bad input throws before any reply is sent.
                    RtspMessages.parseMethod(methodText);
                    String uriText = matcher.group(2);
                    uriText.getClass();
                    Uri.parse(uriText);
                    int iIndexOf = lines.indexOf("");
                    StateChecks.checkArgument(iIndexOf > 0);
                    List headerLines = lines.subList(1, iIndexOf);
                    HeaderBuilder headerBuilder = new HeaderBuilder(13);
                    headerBuilder.addAll(headerLines);
                    HeaderBlock headers = new HeaderBlock(headerBuilder);
                    String separator = RtspMessages.LINE_SEPARATOR;
                    new TextJoiner(separator).join((Collection) lines.subList(iIndexOf + 1, lines.size()));
                    String cseqText = headers.value("CSeq");
                    cseqText.getClass();
                    int iCseqNumber = Integer.parseInt(cseqText);
                    StreamingClient owner = (StreamingClient) sender.payload;
                    // The reply echoes the request's CSeq and carries the client's user agent and
                    // current session id.
                    HeaderBuilder responseHeaderBuilder = new HeaderBuilder(owner.userAgent, owner.sessionId, iCseqNumber);
                    // Every server request is answered with status 405 and an empty body.
                    MessageExchange response = new MessageExchange(405, new HeaderBlock(responseHeaderBuilder), "");
                    HeaderBlock responseHeaders = (HeaderBlock) response.meta;
                    int status = response.number;
                    StateChecks.checkArgument(responseHeaders.value("CSeq") != null);
                    ListBuilder responseLines = new ListBuilder(4);
                    String reason;
                    // Gives the reason phrase for the status line; a status outside this table
                    // throws IllegalArgumentException.
                    switch (status) {
                        case 200: reason = "OK"; break;
                        case 461: reason = "Unsupported Transport"; break;
                        case 500: reason = "Internal Server Error"; break;
                        case 505: reason = "RTSP Version Not Supported"; break;
                        case 301: reason = "Move Permanently"; break;
                        case 302: reason = "Move Temporarily"; break;
                        case 400: reason = "Bad Request"; break;
                        case 401: reason = "Unauthorized"; break;
                        case 404: reason = "Not Found"; break;
                        case 405: reason = "Method Not Allowed"; break;
                        case 454: reason = "Session Not Found"; break;
                        case 455: reason = "Method Not Valid In This State"; break;
                        case 456: reason = "Header Field Not Valid"; break;
                        case 457: reason = "Invalid Range"; break;
                        default: throw new IllegalArgumentException();
                    }
                    String description = MediaUtil.DESCRIPTION;
                    Locale locale = Locale.US;
                    responseLines.add("RTSP/1.0 " + status + " " + reason);
                    HeaderMap headerMap = responseHeaders.entries;
                    // Writes one "name: value" line per value, formatted with Locale.US, so a
                    // header with two values produces two lines.
                    Iterator iterator = headerMap.backingMap.keySet().readOnlyIterator();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        FrozenList values = headerMap.get(name);
                        for (int i = 0; i < values.size(); i++) {
                            Object[] formatArgs = {name, values.get(i)};
                            responseLines.add(String.format(Locale.US, "%s: %s", formatArgs));
                        }
                    }
                    // The empty line separates the headers from the body, as in the incoming
                    // messages.
                    responseLines.add("");
                    responseLines.add((String) response.payload);
                    FrozenArrayList resMessage = responseLines.build();
                    owner.messageChannel.write(resMessage);
                    int lastSequence = sender.number;
                    iCseqNumber++;
                    // Keeps the client's next CSeq above the server's. For example, a server CSeq
                    // of 7 with the sender at 5 sets it to 8, and a sender already at 9 stays at
                    // 9.
                    sender.number = Math.max(lastSequence, iCseqNumber);
                }
                return;
            }
            case 28:
                ServerSideInsertedAdsMediaSource.a((ServerSideInsertedAdsMediaSource) this.target, (AdPlaybackState) this.argument); return;
            // Any opcode without its own case, 29 and above or negative, lands here.
            default: SphericalGLSurfaceView.a((SphericalGLSurfaceView) this.target, (SurfaceTexture) this.argument); return;
        }
    }

}
