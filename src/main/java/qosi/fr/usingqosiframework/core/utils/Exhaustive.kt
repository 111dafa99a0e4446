package qosi.fr.usingqosiframework.core.utils

/** makes a `when` an expression, so that the compiler checks that it covers every case */
val <T> T.exhaustive: T
    get() = this
