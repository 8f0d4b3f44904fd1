package lib.collections

/**
 * The start node is never passed to bounds; as the only first candidate, its 0.0 bounds never
 * compete with another node.
 */
val rootNodeMetaData = NodeMetaData(Bounds(0.0, 0.0), 0)

/**
 * Searches for the an optimal solution according to the provided parameters and the Branch And Bound algorithm.
 * @param[initialNode] The node to start the search from.
 * @param[branch] A function producing, for a given node, the nodes branched from it.
 * @param[bounds] A function that gives a maximisation problem's bounds for a given node.
 * @param[checkSolution] A function checking if the given node is a solution.
 */
fun <Node> branchAndBound(
    initialNode: Node,
    branch: (Node) -> Set<Node>,
    bounds: (Node) -> Bounds,
    checkSolution: (Node) -> Boolean
): Node? {
    val candidateNodes: MutableMap<Node, NodeMetaData> = mutableMapOf(initialNode to rootNodeMetaData)
    return branchAndBound(candidateNodes, branch, bounds, checkSolution)
}
/**
 * Searches for the an optimal solution according to the provided parameters and the Branch And Bound algorithm.
 * @param[candidateNodes] The initial map of nodes to mutate while searching.
 * Usually, this contains an initial node mapped to the default [NodeMetaData].
 * @param[branch] A function producing, for a given node, the nodes branched from it.
 * @param[bounds] A function that gives a maximisation problem's bounds for a given node.
 * @param[isSolution] A function checking if the given node is a solution.
 */
fun <Node> branchAndBound(
    candidateNodes: MutableMap<Node, NodeMetaData>,
    branch: (Node) -> Set<Node>,
    bounds: (Node) -> Bounds,
    isSolution: (Node) -> Boolean
): Node? {
    // Helper functions
    val unbranchedNodes = { candidateNodes.keys }
    val metadata = { node: Node -> candidateNodes[node] ?: rootNodeMetaData }
    // Groups tied nodes together; returns null on an empty collection, which ends the search.
    val bestNodesFromCriteriaOf: (Collection<Node>, (Node) -> Double) -> List<Node>? = { nodes, criteria ->
        nodes
            .groupBy { criteria(it) }
            .run { maxBy { it.key }?.value }
    }

    while (true) {
        // Search in nodes with the highest upper bound
        val nodesWithHighestUpperBound = bestNodesFromCriteriaOf(unbranchedNodes()) { metadata(it).bounds.upperBound } ?: return null
        // Search for the node or nodes with the highest lower bound
        val nodesWithHighestLowerBound = bestNodesFromCriteriaOf(nodesWithHighestUpperBound) { metadata(it).bounds.lowerBound } ?: return null
        // Choose one of these nodes with the greatest depth and not already branched
        val bestCandidate = nodesWithHighestLowerBound.maxBy { candidate ->
            metadata(candidate).depth
        } ?: break
        // Read before the removal below; afterwards the lookup would fall back to depth 0 and
        // every child would get depth 1.
        val bestCandidateMetaData = metadata(bestCandidate)
        // Branch this best candidate
        val newNodes = branch(bestCandidate)
        // Removed before putAll, so if branch returns this node again it stays a candidate with
        // fresh metadata.
        candidateNodes.remove(bestCandidate)
        // A child already in the map has its metadata replaced, so equal nodes from different
        // branches are kept once.
        candidateNodes.putAll(newNodes.map { it to NodeMetaData(bounds(it), bestCandidateMetaData.depth + 1) })
        // If this node is a solution, return it
        if (isSolution(bestCandidate)) return bestCandidate
    }
    // Return null when there's no candidate left
    return null
}
