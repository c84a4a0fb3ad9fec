/*
 * Handle that cancels its RunningJob with CancelCause.INSTANCE when cancel is called; close does
 * nothing and the tag is only stored.
 */
package evdarix.milibrisreader;

public final class CancelCallback implements CancellableJob, CallbackHandle {
  public final RunningJob cancellable;
  public final CallSource source;
  public String tag;

  public CancelCallback(RunningJob cancellable,
                        CallSource source) {
    this.cancellable = cancellable;
    this.source = source;
  }

  @Override
  public void close() {
  }

  @Override
  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public void cancel() {
    this.cancellable.cancel(CancelCause.INSTANCE);
  }

  @Override
  public String toString() {
    return "CancelCallback/"+this.source;
  }
}
