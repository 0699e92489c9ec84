/*
 * Mutable data holder pairing a string id with an integer rating.
 */
package com.renmevan.android.content

data class RatingObject(var id: String, var rating: Int)
