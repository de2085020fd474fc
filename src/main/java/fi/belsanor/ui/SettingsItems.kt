/*
 * Composable building blocks for the settings list. SettingsGroup wraps rows in a titled card.
 * GroupRow is the shared icon, title and subtitle row: ToggleGroupRow adds a Switch to it and
 * LinkGroupRow makes it clickable. ChoiceRow draws a chip row that ThemeRow and LanguageRow fill
 * with their choices. The LazyItemScope Settings*Item functions assemble whole groups for list
 * items, taking state from the caller as MutableState so the screen owns it. Of these, only
 * SettingsCacheItem writes that state itself.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.NewReleases
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import fi.belsanor.BuildConfig
import fi.belsanor.data.Api
import fi.belsanor.data.DiskCache
import kotlinx.coroutines.CoroutineScope

/** A titled card holding one group of settings rows. */
@Composable
internal fun SettingsGroup(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary)
        // The content goes into a Column inside the card so rows stack vertically. Dividers
        // between rows come from the callers through RowDivider.
        Card(Modifier.fillMaxWidth().padding(top = 6.dp)) { Column(content = content) }
    }
}

@Composable
internal fun RowDivider() {
    // The 16 dp inset lines the divider up with the rows' own 16 dp padding.
    HorizontalDivider(Modifier.padding(horizontal = 16.dp))
}

@Composable
private fun ChoiceRow(title: String, choices: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(title, fontWeight = FontWeight.Medium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Chips appear in list order, and a chip is selected when its key equals selected. If
            // no key matches, no chip is selected. onSelect receives the key, not the label.
            for ((key, label) in choices) {
                FilterChip(selected = key == selected, onClick = { onSelect(key) }, label = { Text(label) })
            }
        }
    }
}

/** Theme mode: "system", "light" or "dark". */
@Composable
internal fun ThemeRow(mode: String, isFi: Boolean, onSelect: (String) -> Unit) {
    // Any mode other than "light" or "dark" selects the System chip, so for example "auto" shows
    // System.
    ChoiceRow(
        if (isFi) "Teema" else "Theme",
        listOf(
            "system" to (if (isFi) "Järjestelmä" else "System"),
            "light" to (if (isFi) "Vaalea" else "Light"),
            "dark" to (if (isFi) "Tumma" else "Dark"),
        ),
        if (mode == "light" || mode == "dark") mode else "system",
        onSelect,
    )
}

@Composable
internal fun LanguageRow(isFi: Boolean, onSelect: (String) -> Unit) {
    // The selected key follows isFi, so any language other than Finnish shows English as chosen.
    ChoiceRow(if (isFi) "Kieli" else "Language", listOf("fi" to "Suomi", "en" to "English"), if (isFi) "fi" else "en", onSelect)
}

@Composable
private fun GroupRow(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = {},
) {
    // The caller's modifier comes before the padding, so the clickable from LinkGroupRow covers
    // the whole row, padding included.
    Row(modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description because the title beside it carries the meaning.
        Icon(icon, contentDescription = null, tint = tint)
        // weight(1f) takes the remaining width, which keeps the trailing content at the end edge.
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(title, fontWeight = FontWeight.Medium)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        trailing()
    }
}

@Composable
internal fun ToggleGroupRow(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Only the Switch toggles; the row itself is not clickable.
    GroupRow(icon, tint, title, subtitle) { Switch(checked = checked, onCheckedChange = onCheckedChange) }
}

@Composable
internal fun LinkGroupRow(icon: ImageVector, tint: Color, title: String, subtitle: String, onClick: () -> Unit) {
    // This row has no trailing content, and the whole row handles the tap.
    GroupRow(icon, tint, title, subtitle, Modifier.clickable(onClick = onClick))
}

@Composable
internal fun ProfileHeader(name: String, email: String?, isFi: Boolean, onEdit: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A blank name, including one that is only whitespace, shows a placeholder.
            Text(name.ifBlank { if (isFi) "Nimetön" else "No name" }, style = MaterialTheme.typography.titleLarge)
            // The email line is omitted only when the email is null; an empty string still gets a
            // Text.
            if (email != null) Text(email, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        TextButton(onClick = onEdit) { Text(if (isFi) "Muokkaa nimeä" else "Edit name") }
    }
}

@Composable
internal fun LazyItemScope.SettingsNotificationsItem(
    isFi: Boolean,
    notificationsEnabled: MutableState<Boolean>,
    ctx: Context,
    scope: CoroutineScope,
) {
    SettingsGroup(if (isFi) "Ilmoitukset" else "Notifications") {
        // The switch reflects notificationsEnabled, but this row only reads it. A change goes to
        // NotificationToggleAction, which receives only the context.
        ToggleGroupRow(
            Icons.Outlined.Notifications,
            Color(0xFFF59E0B),
            if (isFi) "Ilmoitukset" else "Notifications",
            if (isFi) "Avaa järjestelmän ilmoitusasetukset" else "Opens the system notification settings",
            notificationsEnabled.value,
            NotificationToggleAction(ctx),
        )
        RowDivider()
        // This row uses the same icon as the toggle above it, with a different tint.
        LinkGroupRow(
            Icons.Outlined.Notifications,
            Color(0xFF10B981),
            if (isFi) "Testi-ilmoitus" else "Test notification",
            if (isFi) "Lähetä ilmoitus tähän laitteeseen" else "Send a notification to this device",
            SendTestNotification(ctx, isFi),
        )
    }
}

@Composable
internal fun LazyItemScope.SettingsFeedbackItem(isFi: Boolean, onOpenFeedback: () -> Unit, onOpenBugReport: () -> Unit, ctx: Context) {
    SettingsGroup(if (isFi) "Palaute" else "Feedback") {
        LinkGroupRow(Icons.Outlined.Feedback, Color(0xFF8B5CF6), if (isFi) "Lähetä palautetta" else "Send feedback",
            if (isFi) "Kerro mielipiteesi sovelluksesta" else "Tell us what you think", onOpenFeedback)
        RowDivider()
        LinkGroupRow(Icons.Outlined.BugReport, Color(0xFFEF4444), if (isFi) "Ilmoita virheestä" else "Report a bug",
            if (isFi) "Kuvaile mikä meni vikaan" else "Describe what went wrong", onOpenBugReport)
    }
}

@Composable
internal fun LazyItemScope.SettingsCacheItem(
    isFi: Boolean,
    cacheBytes: MutableState<Long>,
    clearing: MutableState<Boolean>,
    showResetAllConfirm: MutableState<Boolean>,
) {
    SettingsGroup(if (isFi) "Tallennustila" else "Storage") {
        // The size is shown in kB with one decimal: 1536 bytes / 1024.0 = 1.5, giving "1.5 kB".
        // format uses the default locale, so a Finnish locale writes "1,5 kB".
        GroupRow(Icons.Outlined.Storage, Color(0xFF64748B), if (isFi) "Välimuisti" else "Cache",
            "%.1f kB".format(cacheBytes.value / 1024.0)) {
            // The clear and the size read both run inside the click handler. The size is read back
            // from DiskCache, not set to zero.
            OutlinedButton(enabled = !clearing.value, onClick = {
                clearing.value = true
                DiskCache.clear()
                cacheBytes.value = DiskCache.sizeBytes()
                clearing.value = false
            }) { Text(if (isFi) "Tyhjennä" else "Clear") }
        }
        RowDivider()
        // This only raises the confirmation flag. The dialog and the reset itself belong to the
        // screen that owns showResetAllConfirm.
        TextButton(onClick = { showResetAllConfirm.value = true }, modifier = Modifier.padding(8.dp)) {
            Text(if (isFi) "Nollaa kaikki tiedot" else "Reset all data", color = MaterialTheme.colorScheme.error)
        }
    }
}

@Composable
internal fun LazyItemScope.SettingsLogsItem(isFi: Boolean, onOpenChangelog: () -> Unit, onOpenLogs: () -> Unit) {
    SettingsGroup(if (isFi) "Sovellus" else "App") {
        LinkGroupRow(Icons.Outlined.NewReleases, Color(0xFF0EA5E9), if (isFi) "Muutosloki" else "Changelog",
            if (isFi) "Mitä uutta" else "What's new", onOpenChangelog)
        RowDivider()
        LinkGroupRow(Icons.AutoMirrored.Outlined.Article, Color(0xFF64748B), if (isFi) "Sovelluksen loki" else "App log",
            if (isFi) "Tapahtumat tällä laitteella" else "Events on this device", onOpenLogs)
    }
}

@Composable
internal fun LazyItemScope.SettingsAdminItem(isFi: Boolean, onOpenAdmin: () -> Unit, onSignOut: () -> Unit, onSignIn: () -> Unit) {
    SettingsGroup(if (isFi) "Ylläpito" else "Admin") {
        // A non-null admin token selects the signed-in rows. A missing session email leaves the
        // subtitle empty.
        if (Api.adminToken != null) {
            LinkGroupRow(Icons.Outlined.AdminPanelSettings, Color(0xFF1B3A6B), if (isFi) "Avaa ylläpito" else "Open admin",
                Api.sessionEmail ?: "", onOpenAdmin)
            RowDivider()
            LinkGroupRow(Icons.AutoMirrored.Outlined.Logout, Color(0xFFEF4444), if (isFi) "Kirjaudu ulos" else "Sign out",
                if (isFi) "Poista ylläpidon kirjautuminen" else "End the admin session", onSignOut)
        } else {
            // When signed out, the group holds a single sign-in row.
            LinkGroupRow(Icons.Outlined.Lock, Color(0xFF1B3A6B), if (isFi) "Ylläpidon kirjautuminen" else "Admin sign-in",
                if (isFi) "Vain henkilökunnalle" else "Staff only", onSignIn)
        }
    }
}

/** The last crash, left by the previous run: send it as a bug report or delete it. */
@Composable
internal fun CrashCard(isFi: Boolean, busy: Boolean, crashText: String?, onReport: () -> Unit, onDismiss: () -> Unit) {
    // Error-container colours set the crash card apart from the ordinary settings cards.
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(if (isFi) "Sovellus kaatui viime kerralla" else "The app crashed last time", fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onErrorContainer)
            // The crash text line appears only when there is text.
            if (crashText != null) Text(crashText, color = MaterialTheme.colorScheme.onErrorContainer)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons are disabled while busy is true.
                Button(onClick = onReport, enabled = !busy) { Text(if (isFi) "Lähetä raportti" else "Send report") }
                TextButton(onClick = onDismiss, enabled = !busy) { CrashCardDeleteTextLambda(isFi).invoke(this) }
            }
        }
    }
}

@Composable
internal fun AboutRow(eggsFound: Int, isFi: Boolean, onTap: () -> Unit) {
    // The subtitle shows a count out of 3 once at least one egg is found, and otherwise a fixed
    // name. The whole row is tappable through onTap.
    GroupRow(Icons.Outlined.NewReleases, Color(0xFF1B3A6B), (if (isFi) "Versio " else "Version ") + BuildConfig.VERSION_NAME,
        if (eggsFound > 0) (if (isFi) "Löydetyt yllätykset: $eggsFound/3" else "Easter eggs found: $eggsFound/3") else "BelsaNor",
        Modifier.clickable(onClick = onTap))
}

/** Space below the last settings group. */
@Composable
internal fun SettingsBottomSpacer() {
    Spacer(Modifier.height(24.dp))
}
