/*
 * Runs the steps in array order and passes each step's index: StepKind.One does nothing, Two calls
 * runStepOne and Three calls runStepTwo.
 */
package evdarix.milibrisreader

suspend fun dispatchSteps(steps: Array<StepKind>, runner: StepRunner, session: SessionApi) {
    for((i, step) in steps.withIndex()) {
        when(step) {
            StepKind.One -> {}
            StepKind.Two -> runner.runStepOne(session, i)
            StepKind.Three -> runner.runStepTwo(session, i)
        }
    }
}
