/*
 * Pairs a node's bounds with its depth in the search tree.
 */
package lib.collections

class NodeMetaData(val bounds: Bounds, val depth: Int)
