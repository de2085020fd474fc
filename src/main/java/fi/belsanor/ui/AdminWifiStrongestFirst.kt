/*
 * Sorts the triples by their third value, highest first, so -40 comes before -70.
 */
package fi.belsanor.ui

fun adminWifiStrongestFirst() = object : kotlin.Comparator<Triple<String, String, Int>> {
    override fun compare(a: Triple<String, String, Int>, b: Triple<String, String, Int>): Int { return compareValues(b.third, a.third) }
}
