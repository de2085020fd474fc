package fi.belsanor.ui

class AdminUsersKeyAt(val key: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * Maps a position to its item's key; an index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
