import lib.collections.Bounds
import lib.collections.IteratorToSetAdapter
import lib.collections.branchAndBound

/**
 * An example caller: solves a small 0/1 knapsack by Branch and Bound and prints the best pick.
 * Run it with `mvn -q test-compile exec:java`.
 */
class Item(val name: String, val value: Double, val weight: Int)

val items = listOf(Item("tent", 40.0, 5), Item("stove", 30.0, 4), Item("rope", 10.0, 1), Item("lamp", 25.0, 3), Item("book", 8.0, 2))
const val capacity = 10

fun main() {
    // A pick holds, for each item decided so far, whether it is taken.
    val taken = { pick: List<Boolean> -> items.filterIndexed { index, _ -> pick.getOrElse(index) { false } } }
    val value = { pick: List<Boolean> -> taken(pick).sumByDouble { it.value } }
    val best = branchAndBound(
        initialNode = emptyList<Boolean>(),
        // The next item taken, where it still fits, or left out
        branch = { pick ->
            IteratorToSetAdapter(sequence {
                if (pick.size < items.size) {
                    if (taken(pick).sumBy { it.weight } + items[pick.size].weight <= capacity) yield(pick + true)
                    yield(pick + false)
                }
            }.iterator())
        },
        // Upper bound: the value so far plus all that is left; lower bound: the value so far
        bounds = { pick -> Bounds(value(pick) + items.drop(pick.size).sumByDouble { it.value }, value(pick)) },
        checkSolution = { pick -> pick.size == items.size }
    ) ?: return println("No pick fits.")
    println("Best pick: ${taken(best).joinToString { it.name }} (value ${value(best)})")
}
