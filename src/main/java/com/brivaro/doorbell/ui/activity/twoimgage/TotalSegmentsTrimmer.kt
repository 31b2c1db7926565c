/*
 * Returns the string without leading or trailing whitespace, usable as a (String) -> String
 * lambda.
 */
package com.brivaro.doorbell.ui.activity.twoimgage

object TotalSegmentsTrimmer : (String) -> String {
	override fun invoke(it: String): String {
		return it.trim()
	}
}
