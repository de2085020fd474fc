/*
 * Formats a version and its count as "version (count)", e.g. "1.2 (4)".
 */
package fi.belsanor.ui

internal object ReportVersionsLabel : Function1<Pair<String, Int>, CharSequence> {
    override fun invoke(pair: Pair<String, Int>): CharSequence {
        val (version, count) = pair
        return "$version ($count)"
    }
}
