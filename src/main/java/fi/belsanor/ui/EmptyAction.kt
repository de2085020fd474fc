/*
 * A no-op function returning Unit, private so visible only here.
 */
package fi.belsanor.ui

private fun emptyAction() {}
