package fi.belsanor.ui

/** The sections of the home dashboard; the enum order is the default layout. */
enum class HomeSection(val id: String, val fi: String, val en: String) {
    QUICK_ACTIONS("quick_actions", "Pikatoiminnot", "Quick actions"),
    LESSON_STATUS("lesson_status", "Tunnin tila", "Lesson status"),
    TODAY_SCHEDULE("today_schedule", "Päivän loput tunnit", "Rest of today"),
    TOMORROW_PREVIEW("tomorrow_preview", "Huomenna", "Tomorrow"),
    CAMPUS_STATS("campus_stats", "Kampus", "Campus"),
    ANNOUNCEMENTS("announcements", "Tiedotteet", "Announcements");

    companion object {
        fun fromId(id: String): HomeSection? = entries.firstOrNull { it.id == id }
    }
}
