/*
 * Implements two three-argument suspend bodies in one class, selected by variant. Variant 0 keeps
 * a FailureHandler and calls FailureHandler.recover. Variant 1 takes a ToggleHandler from the
 * first argument and calls ToggleHandler.handle. Each invoke builds a new instance with the third
 * argument as its completion and runs invokeSuspend on it, so label and capturedRef belong to that
 * one call. Both bodies use label 0 for the first run and label 1 for the resume after their
 * single suspending call.
 */
package evdarix.milibrisreader

/** Suspend lambda with two bodies taking three arguments; [variant] selects the body. */
class FlowStepSuspendLambda : r65, Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val variant: Int

    @JvmField
    var capturedRef: Any? = null

    /**
     * Builds a variant 1 instance; capturedRef stays null until invoke sets it to the handler.
     */
    constructor(arity: Int, completion: qn0?) : super(arity, completion) {
        variant = 1
    }

    constructor(handler: FailureHandler?, completion: qn0?) : super(3, completion) {
        variant = 0
        capturedRef = handler
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                // Variant 0 ignores the first two arguments and gives the new instance this
                // instance's handler.
                val completion = p3 as qn0?
                return FlowStepSuspendLambda(capturedRef as FailureHandler?, completion).invokeSuspend(fk5.a)
            }
            else -> {
                val handler = p1 as ToggleHandler?
                val completion = p3 as qn0?
                val step = FlowStepSuspendLambda(3, completion)
                step.capturedRef = handler
                return step.invokeSuspend(fk5.a)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val notNull = capturedRef as FailureHandler?
                    label = 1
                    if (FailureHandler.recover(notNull, this) == suspended) return suspended
                }
                // recover's return value is dropped unless it is the suspension marker, so both
                // paths end with fk5.a.
                return fk5.a
            }
            else -> {
                var outcome = result
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(outcome)
                } else {
                    nb2.N(outcome)
                    val c = capturedRef as ToggleHandler
                    label = 1
                    // Unlike variant 0, the handler's result is returned as it is. On resume, the
                    // resumed value becomes the result.
                    outcome = ToggleHandler.handle(c, this)
                }
                return outcome
            }
        }
    }
}
