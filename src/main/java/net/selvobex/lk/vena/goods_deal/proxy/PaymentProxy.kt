/*
 * A single eagerly built instance behind a private constructor, reachable from Java as a static
 * getInstance.
 */
package net.selvobex.lk.vena.goods_deal.proxy

/**
 * The game's entry for payments; the code asks only for the instance.
 */
class PaymentProxy private constructor() {
    companion object {
        private val instance = PaymentProxy()

        @JvmStatic
        fun getInstance() = instance
    }
}
