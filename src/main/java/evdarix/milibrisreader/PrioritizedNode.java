/*
 * Node whose kind is 2 under a PrimaryNodeOwner and 3 otherwise; complete stores the value and
 * notifies each child listener only on its first call, and later calls are ignored.
 */
package evdarix.milibrisreader;

import java.util.ArrayList;

public class PrioritizedNode extends AbstractNode {
    public int count;

    public PrioritizedNode(NodeOwner owner) {
        super(owner);
        if (owner instanceof PrimaryNodeOwner) {
            super.kind = 2;
            return;
        }
        super.kind = 3;
    }

    @Override
    public final void complete(int value) {
        if (!this.done) {
            this.done = true;
            this.result = value;
            for (Listener listener : (ArrayList<Listener>) this.children) {
                listener.onNodeUpdated(listener);
            }
        }
    }
}
