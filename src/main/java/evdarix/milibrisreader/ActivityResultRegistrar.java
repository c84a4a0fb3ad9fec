/*
 * Defers registering an activity-result launcher until the pre-attach hook runs. registerLauncher
 * asks the fragment for a fresh result key, gets a registry by applying contractSupplier to null,
 * and registers the stored contract and callback under that key.
 */
package evdarix.milibrisreader;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

public final class ActivityResultRegistrar extends PreAttachCallback {
    public final Fragment activity;
    public final ResultContract contract;
    public final ResultCallback callback;
    public final ViewHolderBinder contractSupplier;
    public final AtomicReference launcherRef;

    public ActivityResultRegistrar(Fragment activity, ViewHolderBinder contractSupplier, AtomicReference launcherRef, ResultContract contract, ResultCallback callback) {
        this.activity = activity;
        this.contractSupplier = contractSupplier;
        this.launcherRef = launcherRef;
        this.contract = contract;
        this.callback = callback;
    }

    @Override // evdarix.milibrisreader.PreAttachCallback
    public final void registerLauncher() {
        String generateActivityResultKey = this.activity.generateActivityResultKey();
        ResultLauncher launcher = ((ValueHolder) this.contractSupplier.apply(null)).register(generateActivityResultKey, this.activity, this.contract, this.callback);
        // The launcher is published through the shared AtomicReference, so any holder of the same
        // reference sees it only after this hook has run.
        this.launcherRef.set(launcher);
    }
}
