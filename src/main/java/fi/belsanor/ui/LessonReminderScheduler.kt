/*
 * Schedules one alarm per lesson entry and turns each firing alarm into a notification. schedule
 * computes each entry's next reminder time with reminderTime and registers a broadcast
 * PendingIntent keyed by the entry's list index. It stores how many it set, so a later call with
 * fewer entries can cancel the leftover indices. LessonReminderReceiver posts the notification and
 * then runs RescheduleReminders on the IO dispatcher, with goAsync keeping the broadcast open
 * until that finishes.
 */
package fi.belsanor.ui

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import fi.belsanor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * One alarm per stored lesson, [leadMinutes] before its next start; [LessonReminderReceiver]
 * posts the reminder and schedules the next week's. Exact alarms when the system allows them.
 */
object LessonReminderScheduler {
    private fun prefs(ctx: Context) = ctx.getSharedPreferences("ksyk_reminders", Context.MODE_PRIVATE)

    /**
     * Falls back to 10 minutes when no lead has been saved.
     */
    fun leadMinutes(ctx: Context): Int = prefs(ctx).getInt("lead_minutes", 10)

    fun setLeadMinutes(ctx: Context, minutes: Int) {
        prefs(ctx).edit().putInt("lead_minutes", minutes).apply()
    }

    /** The first time after [now] that is [lead] minutes before [entry] starts on its weekday. */
    internal fun reminderTime(entry: ScheduleEntry, lead: Int, now: LocalDateTime): LocalDateTime {
        // Shifts today's date by the weekday gap (java.time counts Monday as 1), possibly into the
        // past, then adds the start minutes less the lead. Example: now is Wednesday 12:00, the
        // entry is on day 1, hhmmToMins gives 495 and the lead is 10, so the result is Monday at
        // minute 485, two days back.
        val start = now.toLocalDate().plusDays((entry.dayOfWeek - now.dayOfWeek.value).toLong())
            .atStartOfDay().plusMinutes(hhmmToMins(entry.startHhmm).toLong() - lead)
        // The test is strictly after, so a time equal to now also moves on a week; in the example,
        // Monday 08:05 is in the past, so next Monday's is returned.
        return if (start.isAfter(now)) start else start.plusWeeks(1)
    }

    fun schedule(ctx: Context, entries: List<ScheduleEntry>) {
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val lead = leadMinutes(ctx)
        val old = prefs(ctx).getInt("scheduled", 0)
        // Cancels only the indices past the new list's end. PendingIntent matching ignores extras,
        // so a bare intent with the same request code finds the old alarm.
        for (i in entries.size until old) am.cancel(pending(ctx, i, Intent(ctx, LessonReminderReceiver::class.java)))
        val now = LocalDateTime.now()
        entries.forEachIndexed { i, e ->
            val at = reminderTime(e, lead, now).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val intent = Intent(ctx, LessonReminderReceiver::class.java)
                .putExtra("title", e.subject).putExtra("text", "${e.startHhmm} ${e.roomNumber}".trim())
            // Below API 31 no permission check is needed. Otherwise, without exact-alarm
            // permission, it falls back to an inexact alarm that still fires while idle.
            if (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms()) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending(ctx, i, intent))
            else am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending(ctx, i, intent))
        }
        // This count is what the next call uses to cancel the leftover indices.
        prefs(ctx).edit().putInt("scheduled", entries.size).apply()
    }

    /**
     * FLAG_UPDATE_CURRENT swaps in the new extras when the same index is scheduled again, so each
     * index holds a single alarm.
     */
    private fun pending(ctx: Context, i: Int, intent: Intent) =
        PendingIntent.getBroadcast(ctx, i, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
}

/** Posts a lesson reminder, then sets the lessons' alarms again (this one moves a week on). */
class LessonReminderReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // this can run on every reminder.
        nm.createNotificationChannel(NotificationChannel("lessons", "Lessons", NotificationManager.IMPORTANCE_DEFAULT))
        // The notification id comes from the title, so reminders for the same subject replace each
        // other; a missing title hashes to 0.
        nm.notify(intent.getStringExtra("title").hashCode(), Notification.Builder(ctx, "lessons")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("text"))
            .setAutoCancel(true)
            .build())
        // goAsync keeps the receiver alive after onReceive returns, until finish is called once
        // the reschedule completes.
        val done = goAsync()
        CoroutineScope(Dispatchers.IO).launch { RescheduleReminders(ctx.applicationContext).reschedule(); done.finish() }
    }
}
