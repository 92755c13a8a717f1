/*
 * Immutable value holding a name, package name and description, compared by all three fields.
 */
package com.belnofen.cleaner.vip.autosecurity.bean

data class SecurityItem(
    val name: String,
    val packageName: String,
    val description: String
)
