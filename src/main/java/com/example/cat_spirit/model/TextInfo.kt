package com.example.cat_spirit.model

/** One figure of a grid: its label, its value and its unit. */
data class TextInfo(var hint: String, var text: String, var unit: String)
