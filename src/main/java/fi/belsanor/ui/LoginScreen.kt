/*
 * Full-screen admin sign-in form. The email and password states enable the button, whose click
 * launches a coroutine that posts the credentials through postAdminLogin on the IO dispatcher. It
 * then stores the token and email from the response with Session.save and calls onSuccess. On any
 * failure the message goes into error, shown above the button. busy disables the button during the
 * request and is cleared in finally on every outcome. The system back gesture and the close icon
 * both call onDismiss.
 */
package fi.belsanor.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import fi.belsanor.data.Api
import fi.belsanor.data.ApiException
import fi.belsanor.data.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Admin sign-in over the shell; a wrong password keeps it open with the error. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(onDismiss: () -> Unit, onSuccess: () -> Unit) {
    val ctx = LocalContext.current
    val fi = LanguageState.current == "fi"
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val pwVisible = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    BackHandler(onBack = onDismiss)
    Surface(Modifier.fillMaxSize()) {
        Column {
            TopAppBar(
                title = { Text(if (fi) "Ylläpidon kirjautuminen" else "Admin sign-in") },
                navigationIcon = { IconButton(onDismiss) { Icon(Icons.Outlined.Close, if (fi) "Sulje" else "Close") } },
            )
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(email.value, { email.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text(if (fi) "Sähköposti" else "Email") }, leadingIcon = LoginScreenIcons.emailIcon)
                // The password is masked unless pwVisible is true.
                OutlinedTextField(password.value, { password.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text(if (fi) "Salasana" else "Password") }, leadingIcon = LoginScreenIcons.passwordIcon,
                    trailingIcon = { IconButton(TogglePasswordVisibility(pwVisible)) { PasswordVisibilityIcon(fi, pwVisible)() } },
                    visualTransformation = if (pwVisible.value) VisualTransformation.None else PasswordVisualTransformation())
                // Shown only while non-null; each new attempt clears it before the request.
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // The email must be non-blank, but the password only non-empty, so one made of
                // spaces is accepted. The email is trimmed when sent, while the password is sent
                // exactly as typed.
                Button(enabled = !busy.value && email.value.isNotBlank() && password.value.isNotEmpty(), onClick = {
                    busy.value = true
                    error.value = null
                    scope.launch {
                        try {
                            // If the response is not a JSON object, .jsonObject throws. A missing
                            // token or email makes getValue throw. Either error is caught below
                            // and goes through Api.friendly.
                            val res = withContext(Dispatchers.IO) {
                                postAdminLogin(buildJsonObject { put("email", email.value.trim()); put("password", password.value) })
                            }.jsonObject
                            Session.save(ctx, res.getValue("token").jsonPrimitive.content, res.getValue("email").jsonPrimitive.content)
                            // Called only after the session is saved, so the caller can rely on
                            // the stored token.
                            onSuccess()
                        } catch (e: Exception) {
                            // Only HTTP 401 gets the localized wrong-credentials text; every other
                            // exception, including network and parse errors, goes through
                            // Api.friendly.
                            error.value = if (e is ApiException && e.status == 401) {
                                if (fi) "Väärä sähköposti tai salasana" else "Wrong email or password"
                            } else Api.friendly(e)
                        } finally {
                            // Runs on success and failure alike, so the button is always enabled
                            // again.
                            busy.value = false
                        }
                    }
                }) { Text(if (fi) "Kirjaudu" else "Sign in") }
            }
        }
    }
}
