package com.valredex.xpraudio.storage.utils

// These functions handle the 2 different types of responses from Room (int and long).
// If the insertion of the row fails on Room it will return -1. Whether it be int or long the value is the same.
fun Int.isValidRowNumberFromRoom(): Boolean = this != -1
/**
 * The Long version needs the -1L literal because Kotlin will not compile a Long compared with an
 * Int -1.
 */
fun Long.isValidRowNumberFromRoom(): Boolean = this != -1L

@JvmName("isValidIntRowNumberFromRoom")
fun isValidRowNumberFromRoom(rowNumber: Int): Boolean = rowNumber.isValidRowNumberFromRoom()
@JvmName("isValidLongRowNumberFromRoom")
fun isValidRowNumberFromRoom(rowNumber: Long): Boolean = rowNumber.isValidRowNumberFromRoom()
