/*
 * Formats a byte as two lowercase hex digits, so -1 gives "ff".
 */
package com.brivaro.doorbell.ui.activity.twoimgage

object ByteHexFormatter : (Byte) -> CharSequence {
	override fun invoke(b: Byte): CharSequence {
		return "%02x".format(b)
	}
}
