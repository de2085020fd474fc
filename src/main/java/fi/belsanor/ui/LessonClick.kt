package fi.belsanor.ui

// Opens the map at the lesson's room, if the lesson has one.
internal fun LessonClick(onOpenMap: () -> Unit): (HomeTimetableLesson) -> Unit = { lesson ->
    if (lesson.roomId.isNotBlank()) {
        // The room id is set before onOpenMap runs; blank ids navigate nowhere.
        MapNavIntent.pendingRoomId = lesson.roomId
        onOpenMap()
    }
}
