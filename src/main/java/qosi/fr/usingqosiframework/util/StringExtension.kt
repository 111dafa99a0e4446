package qosi.fr.usingqosiframework.util

/**
 * Parses the string as a float, accepting a comma as decimal separator
 */
fun String.toMyFloat(): Float =
    this.replace(',', '.').toFloat()
