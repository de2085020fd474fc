/*
 * Pairs a rule key with four text fields in an immutable data class.
 */
package fi.belsanor.ui

internal data class RuleDef(val key: String, val fi: String, val en: String, val descFi: String, val descEn: String)
