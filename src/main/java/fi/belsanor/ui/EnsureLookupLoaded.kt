/*
 * Suspending private wrapper that delegates to LookupStore.ensureLoaded, callable from coroutines.
 */
package fi.belsanor.ui

import fi.belsanor.data.LookupStore

private suspend fun ensureLookupLoaded() { LookupStore.ensureLoaded() }
