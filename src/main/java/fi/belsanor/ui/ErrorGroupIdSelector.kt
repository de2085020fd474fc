package fi.belsanor.ui

/** Each group's key in the list. */
internal object ErrorGroupIdSelector : (ErrorGroup) -> Any {
    /**
     * Using the group id as key keeps items matched across reloads.
     */
    override fun invoke(group: ErrorGroup) = group.id
}
