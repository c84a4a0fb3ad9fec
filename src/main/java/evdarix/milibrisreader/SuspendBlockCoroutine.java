/*
 * Channel flow whose producer runs a stored suspend block against the producer scope. Fusing
 * creates a new flow with the same block and the new context, capacity and overflow settings.
 */
package evdarix.milibrisreader;

import kotlin.jvm.functions.Function2;

public class SuspendBlockCoroutine extends ChannelFlow {
  public final CoroutineLambda block;

  public SuspendBlockCoroutine(
      Function2 block,
      CoroutineContext context,
      int capacity,
      BufferOverflow onBufferOverflow
  ) {
    super(context, capacity, onBufferOverflow);
    this.block = (CoroutineLambda) block;
  }

  @Override
  public ChannelFlow fuseWith(
      CoroutineContext context,
      int capacity,
      BufferOverflow onBufferOverflow
  ) {
    return new SuspendBlockCoroutine((Function2) this.block, context, capacity, onBufferOverflow);
  }

  @Override
  public Object collectInto(ProducerScope scope,
                            Continuation2 continuation) {
    // The suspension marker is passed back unchanged so the caller suspends; any other result
    // counts as completion and becomes Unit.
    Object result = ((Function2) this.block).invoke(scope, continuation);
    return CoroutineSingletons.COROUTINE_SUSPENDED
            == result ? result
            : (Unit.INSTANCE);
  }

  @Override
  public final String toString() {
    return "block[" + this.block + "] -> " + super.toString();
  }
}
