/*
 * Pairs a success flag with an optional token and error message.
 */
package fi.belsanor

data class FcmRegistrationResult(
    val success: Boolean,
    val token: String?,
    val error: String?,
)
