/*
 * Draws the header row of a users list: a bold title with the count of filtered users, a refresh
 * icon button and an add-user button. The isFi flag picks Finnish or English text. Clicks go to
 * small action objects built from the shared refreshTrigger and showAddUser states. The header
 * holds no state of its own and only reads filteredUsers.size when it composes.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject

/**
 * The count shown comes only from the list passed in here, because the header does no filtering
 * itself.
 */
internal class AdminUsersHeader(
    private val isFi: Boolean,
    private val filteredUsers: List<JsonObject>,
    private val refreshTrigger: MutableIntState,
    private val showAddUser: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f makes the title take all the width the two buttons leave, which pushes
            // them to the right edge. In English, 3 filtered users read "Users · 3" and an empty
            // list reads "Users · 0".
            Text(
                text = (if (isFi) "Käyttäjät" else "Users") + " · " + filteredUsers.size,
                modifier = Modifier.weight(1f),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The click handler is built from the shared refreshTrigger state, so whatever reacts
            // to a refresh lives where that state is read, not in this row.
            IconButton(
                onClick = RefreshTriggerIncrement(refreshTrigger),
            ) {
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = null,
                )
            }
            // The height is fixed at 36dp instead of the button's default, and the click goes to
            // ShowAddUserAction with the shared showAddUser flag.
            FilledTonalButton(
                onClick = ShowAddUserAction(showAddUser),
                modifier = Modifier.height(36.dp),
                shape = RoundedCornerShape(10.dp),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    Icon(
                        imageVector = Icons.Filled.PersonAdd,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                    )
                    Text(
                        text = if (isFi) "Lisää käyttäjä" else "Add User",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
