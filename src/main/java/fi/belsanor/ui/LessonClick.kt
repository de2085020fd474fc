package fi.belsanor.ui

// Opens the map at the lesson's room, if the lesson has one.
internal fun LessonClick(onOpenRooms: () -> Unit): (HomeTimetableLesson) -> Unit = { lesson ->
    if (lesson.roomId.isNotBlank()) {
        // The room id is set before onOpenRooms runs; blank ids navigate nowhere.
        MapNavIntent.pendingRoomId = lesson.roomId
        onOpenRooms()
    }
}
