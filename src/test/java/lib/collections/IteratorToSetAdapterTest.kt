/*
 * Checks that IteratorToSetAdapter pulls elements from its iterator only as far as a query needs,
 * shows each repeat once in first-seen order, and compares and hashes like a plain set.
 */
package lib.collections

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class IteratorToSetAdapterTest {
    @Test
    fun pullsAnEndlessIteratorOnlyAsFarAsNeeded() {
        var pulled = 0
        val naturals = IteratorToSetAdapter(generateSequence(1) { it + 1 }.onEach { pulled++ }.iterator())
        assertTrue(5 in naturals)
        assertEquals(5, pulled)
        // 2 was already pulled, so only 6 and 7 are read.
        assertTrue(naturals.containsAll(listOf(2, 7)))
        assertEquals(7, pulled)
        // The first seven come from what was already read, and only 8 is pulled.
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8), naturals.asSequence().take(8).toList())
        assertEquals(8, pulled)
    }

    @Test
    fun showsRepeatsOnceAndEqualsAPlainSet() {
        val set = IteratorToSetAdapter(listOf(3, 1, 3, 2, 1).iterator())
        assertFalse(set.isEmpty())
        assertEquals(3, set.size)
        assertEquals(listOf(3, 1, 2), set.toList())
        assertEquals(setOf(1, 2, 3), set)
        // Equality is checked in both directions.
        assertEquals<Set<Int>>(set, setOf(1, 2, 3))
        assertEquals(setOf(1, 2, 3).hashCode(), set.hashCode())
    }

    @Test
    fun anEmptyIteratorGivesAnEmptySet() {
        val set = IteratorToSetAdapter(emptyList<Int>().iterator())
        assertTrue(set.isEmpty())
        assertEquals(emptySet(), set)
    }
}
