/*
 * Builds dispatchChannel and signalChannel, then launches two ChannelTask jobs, codes 23 and 24,
 * into a scope on DispatcherHolder's dispatcher; this runs once, when the class is first
 * initialized. The channels are assigned before either task is launched.
 */
package evdarix.milibrisreader;

public abstract class CoroutineChannels {
    public static long timestamp;
    public static final Channel dispatchChannel;
    public static final Channel signalChannel;

    static {
        Scope scope = ViewBindings.scopeOf(DispatcherHolder.dispatcher);
        dispatchChannel = HeaderSerializer.createChannel(Integer.MAX_VALUE, null, 6);
        signalChannel = HeaderSerializer.createChannel(Integer.MAX_VALUE, null, 6);
        ChannelTask task = new ChannelTask(2, null, 23);
        HtmlTextHelper.launch(scope, null, null, task, 3);
        task = new ChannelTask(2, null, 24);
        HtmlTextHelper.launch(scope, null, null, task, 3);
    }
}
