/*
 * Presents an iterator as a read-only Set, pulling elements only when a query needs them and
 * caching them in insertion order, so the single-pass iterator can be read many times. Membership
 * checks stop pulling once answered, while size, equality, hashing and text drain the iterator;
 * each iterator() walks the cache by index.
 */
package lib.collections

class IteratorToSetAdapter<out T>(
    private val iterator: Iterator<T>
) : Set<T> {
    // Lazily pulls elements out of the wrapped iterator, keeping the ones already pulled
    private val generator = object {
        private val generatedElements = LinkedHashSet<T>()

        fun generateIfPossibleUntil(condition: (Set<T>) -> Boolean): Set<T> {
            // Duplicates are dropped by the set, so with source a, a, b, asking for index 1 pulls
            // all three elements.
            while (!condition(generatedElements) && iterator.hasNext()) {
                generatedElements.add(iterator.next())
            }
            return generatedElements
        }

        // Throws IndexOutOfBoundsException when the source runs out first, and iterator() relies
        // on this to finish.
        fun getElementAt(index: Int): T =
            generateIfPossibleUntil { it.size > index }.elementAt(index)
    }
    override fun contains(element: @UnsafeVariance T) = generator.generateIfPossibleUntil(
        condition = { it.contains(element) }
    ).contains(element)
    override fun containsAll(elements: Collection<@UnsafeVariance T>) = generator.generateIfPossibleUntil(
        condition = { it.containsAll(elements) }
    ).containsAll(elements)
    override val size get() = generator.generateIfPossibleUntil { false }.size
    /**
     * Pulls at most one element, the first one.
     */
    override fun isEmpty() =  !iterator().hasNext()
    override fun equals(other: Any?) = generator.generateIfPossibleUntil { false }.equals(other)
    override fun hashCode() = generator.generateIfPossibleUntil { false }.hashCode()
    override fun toString() = generator.generateIfPossibleUntil { false }.toString()
    override fun iterator(): Iterator<T> = object : AbstractIterator<T>() {
        var nextElementIndex = 0
        override fun computeNext() {
            try {
                setNext(generator.getElementAt(nextElementIndex++))
            } catch (ex: IndexOutOfBoundsException) {
                done()
            }
        }
    }
}
