/*
 * Serializes a TaskRequest's task, appends its extra arguments and posts the method to the
 * background channel found for the task's channelKey. completer receives the reply through
 * DeferredResult. If posting is impossible or throws, completer.F(false) is called. When the
 * request has an onCompleted callback, the coroutine suspends on completer.m unless
 * TaskPlugin.skipCompletionWait is set, and runs the callback only when the result is not true.
 * Label 0 is the first run, label 1 the resume after completer.m and label 2 the resume after the
 * callback.
 */
package evdarix.milibrisreader

import android.util.Log

/**
 * Posts a task to its background channel and, when the task has a completion
 * callback, runs it unless the channel reported success.
 */
class TaskRunnerLambda(
    @JvmField val taskData: TaskRequest,
    @JvmField val completer: ch0,
    completion: qn0?,
) : r65(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var pendingCallback: Function1<Any?, Any?>? = null

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: qn0?): qn0 = TaskRunnerLambda(taskData, completer, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as qn0?) as TaskRunnerLambda).invokeSuspend(fk5.a)

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val tCh = completer
        val channel = taskData
        val suspended = vo0.COROUTINE_SUSPENDED
        val onCompleted: Function1<Any?, Any?>
        when (label) {
            0 -> {
                nb2.N(outcome)
                try {
                    val arguments = mutableListOf<Any?>(
                        lg2.d.b(BackgroundTask.Companion.serializer(), channel.task),
                    )
                    // An ArrayList of extra arguments is spread into the list. Any other value,
                    // including null, is added as a single element.
                    when (val tail = channel.extraArguments) {
                        is ArrayList<*> -> arguments.addAll(tail)
                        else -> arguments.add(tail)
                    }
                    val bg = BackgroundChannels.find(TaskPlugin.channelHost, null, channel.task.channelKey, 1)
                    if (bg != null) {
                        bg.invokeMethod(channel.method, arguments, DeferredResult(tCh))
                    } else {
                        Log.i("TaskRunner", "Could not post ${channel.method} to background channel")
                        tCh.F(false)
                    }
                } catch (e: Exception) {
                    Log.w("TaskRunner", "Exception trying to post ${channel.method} to background channel: ${e.message}")
                    // F is called only when completer is not yet completed, which covers an
                    // exception thrown after the method was already posted.
                    if (!tCh.isCompleted()) tCh.F(false)
                }
                // Without onCompleted, the body ends right after posting and never waits.
                onCompleted = channel.onCompleted as Function1<Any?, Any?>? ?: return fk5.a
                // With skipCompletionWait set, the callback runs at once without reading
                // completer's result.
                if (!TaskPlugin.skipCompletionWait) {
                    // The callback is kept in a field because locals do not survive suspension;
                    // the label 1 branch restores it.
                    pendingCallback = onCompleted
                    label = 1
                    outcome = tCh.m(this)
                    if (outcome == suspended) return suspended
                    if (outcome as Boolean) return fk5.a
                }
            }
            1 -> {
                onCompleted = pendingCallback!!
                nb2.N(outcome)
                // A true result skips the callback and false runs it. A non-Boolean result throws
                // ClassCastException.
                if (outcome as Boolean) return fk5.a
            }
            2 -> {
                nb2.N(outcome)
                return fk5.a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The field is cleared before label 2 because the label 2 resume path does not use the
        // callback.
        pendingCallback = null
        label = 2
        if (onCompleted.invoke(this) == suspended) return suspended
        return fk5.a
    }
}
