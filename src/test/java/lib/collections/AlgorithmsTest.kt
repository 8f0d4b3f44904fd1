/*
 * Tests branchAndBound on a three-item 0/1 knapsack, whose best pick is the second and third items
 * worth 220, and on hand-built candidate maps. Each map holds unbranched nodes with their bounds
 * and depth, and a call given a map resumes from what an earlier call left in it.
 */
package lib.collections

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class AlgorithmsTest {
    // A 0/1 knapsack: a node is the list of decisions (taken or not) for the first items.
    private val values = listOf(60.0, 100.0, 120.0)
    private val weights = listOf(10, 20, 30)
    private val capacity = 50
    private fun weight(pick: List<Boolean>) = pick.indices.filter { pick[it] }.sumBy { weights[it] }
    private fun value(pick: List<Boolean>) = pick.indices.filter { pick[it] }.sumByDouble { values[it] }
    /**
     * At full length no children are made, and a child over capacity is dropped; for example,
     * taking all three items weighs 60.
     */
    private val branch = { pick: List<Boolean> ->
        if (pick.size == values.size) emptySet()
        else setOf(pick + true, pick + false).filter { weight(it) <= capacity }.toSet()
    }
    /**
     * For [false, true] the upper bound is 100 + 120 = 220 and the lower bound is 100.
     */
    private val bounds = { pick: List<Boolean> ->
        Bounds(value(pick) + values.drop(pick.size).sum(), value(pick))
    }
    private val isComplete = { pick: List<Boolean> -> pick.size == values.size }

    @Test
    fun findsTheOptimalPickFromTheStartNode() {
        assertEquals(listOf(false, true, true), branchAndBound(emptyList(), branch, bounds, isComplete))
    }

    @Test
    fun endsWithNullWhenNoNodeIsASolution() {
        assertNull(branchAndBound(emptyList(), branch, bounds) { false })
    }

    @Test
    fun aSecondCallOnTheSameMapGivesTheNextBestSolution() {
        val candidates = mutableMapOf(emptyList<Boolean>() to rootNodeMetaData)
        assertEquals(listOf(false, true, true), branchAndBound(candidates, branch, bounds, isComplete))
        val unbranched = listOf(listOf(true, false), listOf(true, true, false), listOf(false, false), listOf(false, true, false))
        assertEquals(unbranched.toSet(), candidates.keys)
        // The resumed search yields [true, false, true] worth 180, ahead of [true, true, false] at
        // 160.
        assertEquals(listOf(true, false, true), branchAndBound(candidates, branch, bounds, isComplete))
    }

    @Test
    fun takesHighestUpperThenLowerBoundThenDepthAndPutsChildrenOneDeeper() {
        val candidates = mutableMapOf(
            "x" to NodeMetaData(Bounds(4.0, 9.0), 5),
            "b" to NodeMetaData(Bounds(5.0, 1.0), 0),
            "c" to NodeMetaData(Bounds(5.0, 2.0), 0),
            "d" to NodeMetaData(Bounds(5.0, 2.0), 1),
            "a" to NodeMetaData(Bounds(6.0, 0.0), 0)
        )
        val order = List(5) { branchAndBound(candidates, { node: String -> setOf("$node'") }, { Bounds(0.0, 0.0) }) { true } }
        // c and d tie on both bounds, so the deeper d goes first; x comes last despite its lower
        // bound of 9, since its upper bound is only 4.
        assertEquals(listOf("a", "d", "c", "b", "x"), order)
        assertEquals(listOf(1, 2, 6), listOf("a'", "d'", "x'").map { candidates.getValue(it).depth })
    }
}
