package fi.belsanor.data

/** An API error carrying a status code. */
class ApiException(val status: Int, message: String) : RuntimeException(message)
