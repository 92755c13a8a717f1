package com.belnofen.cleaner.vip.autosecurity.bean

data class SecurityItem(
    val name: String,
    val title: String,
    val description: String
)
