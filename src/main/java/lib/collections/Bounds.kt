package lib.collections

/**
 * A Maximisation Problem's Bounds.
 * @param[upperBound] The Node's upper bound.
 * @param[lowerBound] The Node's lower bound.
 */
class Bounds(val upperBound: Double, val lowerBound: Double)
