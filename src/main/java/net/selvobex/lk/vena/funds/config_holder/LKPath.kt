/*
 * Builds each URL by appending a fixed path to StaticHolder's apiHost, read at call time. An empty
 * host leaves just the path.
 */
package net.selvobex.lk.vena.funds.config_holder

/**
 * The terms pages on the API host.
 */
object LKPath {
    @JvmStatic
    fun serviceIdeal() = StaticHolder.getInstance().apiHost + "/service"

    @JvmStatic
    fun policyIdeal() = StaticHolder.getInstance().apiHost + "/policy"
}
