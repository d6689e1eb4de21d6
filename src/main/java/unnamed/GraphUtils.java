package unnamed;

import com.google.common.graph.Graph;

public final class GraphUtils {
    /**
     * Returns the graph's adjacentNodes result for the node unchanged.
     */
    public static Iterable adjacentNodes(Graph nodeGraph, Object node) {
        return nodeGraph.adjacentNodes(node);
    }

}
