/*
 * Three ownership cases, each paired with the integer code kept in value.
 */
package cn.seltario.sdk

enum class SeltaRioOwnership(val value: Int) {
    UNBOUND(0), CURRENT_USER(1), ANOTHER_USER(2),
}
