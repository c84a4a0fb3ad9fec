package evdarix.milibrisreader

/** Lazily yields the child jobs of this job, read from its current state. */
fun JobStateHolder.childJobs() = sequence {
    // Reads the state once, so the children come from one snapshot.
    when (val state = JobStateHolder.stateUpdater.get(this@childJobs)) {
        is ChildJobNode -> yield(state.childJob)
        is IncompleteState -> {
            // Without a node list, nothing is yielded.
            val list = state.nodeList() ?: return@sequence
            var node = ListNode.nextUpdater.get(list) as ListNode
            // The list is circular; returning to the head ends the walk.
            while (node != list) {
                if (node is ChildJobNode) {
                    yield(node.childJob)
                }
                node = node.nextNode()
            }
        }
    }
}
