/*
 * A do-nothing callable that carries a zero default index constant.
 */
package a

class FlowTaskDefaultAction : () -> Unit {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun invoke() {
    }
}
