/*
 * Groups integers by their own value, so an operation such as eachCount tallies how often each
 * number occurs.
 */
package fi.belsanor.ui

import kotlin.collections.Grouping

class IntGrouping(
    private val source: Iterable<Int>
) : Grouping<Int, Int> {
    override fun sourceIterator(): Iterator<Int> = source.iterator()
    override fun keyOf(element: Int): Int = element
}
