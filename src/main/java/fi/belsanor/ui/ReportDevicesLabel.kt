/*
 * Formats a device and its count as "device (count)", e.g. "tablet (3)".
 */
package fi.belsanor.ui

internal object ReportDevicesLabel : Function1<Pair<String, Int>, CharSequence> {
    override fun invoke(pair: Pair<String, Int>): CharSequence {
        val (device, count) = pair
        return "$device ($count)"
    }
}
