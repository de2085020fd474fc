package fi.belsanor.ui

// Empty callback used inside AdminActivitySection.
internal val adminActivitySectionNoOp: () -> Unit = {}
