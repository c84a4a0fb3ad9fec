/*
 * Records one remote client's package name, pid and uid, and when that client's binder dies posts
 * DispatchRunnable kind 16 to the owning service's handler, so the follow-up work runs on the
 * handler's thread rather than the binder thread that delivers binderDied.
 */
package evdarix.milibrisreader;

import android.media.session.MediaSessionManager;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;

public final class RemoteSession implements IBinder.DeathRecipient {
    public final SessionService owner;
    public final HashMap clients;
    public final String packageName;
    public final int pid;
    public SessionController controller;
    public final int uid;
    public final CustomTabsHelper token;

    public RemoteSession(SessionService owner, String packageName, int pid, int uid, CustomTabsHelper token) {
        super();
        this.owner = owner;
        this.clients = new HashMap();
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
        // A null package name throws NullPointerException here; an empty one reaches the
        // IllegalArgumentException at the end.
        if (packageName == null) {
            throw new NullPointerException("package shouldn\'t be null");
        }
        if (!TextUtils.isEmpty(packageName)) {
            new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
            this.token = token;
            return;
        }
        throw new IllegalArgumentException("packageName should be nonempty");
    }

    @Override
    public final void binderDied() {
        this.owner.handler.post(new DispatchRunnable(this, 16));
    }
}
