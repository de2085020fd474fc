/*
 * Defines a private function object whose invoke does nothing.
 */
package fi.belsanor.ui

private object NamePageLambda : () -> Unit { override fun invoke() {} }
