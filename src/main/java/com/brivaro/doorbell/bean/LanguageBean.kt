/*
 * The nullable strings default to null and isChoose to false, and nothing here keeps only one row
 * chosen.
 */
package com.brivaro.doorbell.bean

/** One row of the language list: its shown name, language code and area code, and whether it is the chosen one. */
class LanguageBean {
    var name: String? = null
    var value: String? = null
    var area: String? = null
    var isChoose: Boolean = false
}
