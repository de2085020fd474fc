package fi.belsanor.ui

/** Yksi virheryhmä: saman viestin virheet koottuna yhteen. */
internal data class ErrorGroup(
  val id: String,
  val message: String,
  val count: Int,
  val firstSeen: String?,
  val lastSeen: String?,
  val sources: String,
  val version: String?,
  val stack: String?,
  val url: String?,
  val isNew: Boolean,
)
