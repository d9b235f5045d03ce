package extensions

/**
 * A value counts as valid when it holds more than blanks.
 */
fun String?.isValid(): Boolean = !isNullOrBlank()
