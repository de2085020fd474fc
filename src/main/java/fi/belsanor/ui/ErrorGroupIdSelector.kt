package fi.belsanor.ui

/** Chave de cada grupo na lista. */
internal object ErrorGroupIdSelector : (ErrorGroup) -> Any {
    /**
     * Using the group id as key keeps items matched across reloads.
     */
    override fun invoke(group: ErrorGroup) = group.id
}
