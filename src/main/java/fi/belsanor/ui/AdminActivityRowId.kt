package fi.belsanor.ui

/** Key function for activity rows: the row's id. */
internal object AdminActivityRowId : (ActivityRow) -> Any {
    /**
     * Used as a lazy-list key, so ids must be unique across rows.
     */
    override fun invoke(row: ActivityRow): Any = row.id
}
