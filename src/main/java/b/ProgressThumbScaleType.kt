/*
 * Names three thumb scaling modes; how each behaves is decided by the code that reads them.
 */
package b

enum class ProgressThumbScaleType {

    AUTO, POINT, RATE
}
