/*
 * Binding states, each paired with an integer value from 0 to 4.
 */
package cn.seltario.sdk

enum class SeltaRioBindingState(val value: Int) {
    IDLE(0),
    CHECKING(1),
    BINDING(2),
    BOUND(3),
    FAILED(4);
}
