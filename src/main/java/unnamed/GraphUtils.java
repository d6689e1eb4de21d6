package unnamed;

import com.google.common.graph.BaseGraph;

public final class GraphUtils {
    /**
     * Returns the graph's a_4 result for the node unchanged.
     */
    public static Iterable adjacentNodes(BaseGraph nodeGraph, Object node) {
        return nodeGraph.a_4(node);
    }

}
