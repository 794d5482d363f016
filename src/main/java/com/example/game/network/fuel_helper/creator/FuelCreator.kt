/*
 * Base of request builders. It holds the url and an ordered parameter map, and subclasses add
 * parameters and send the request. Subclasses override the asyncObj forms that take a Java or
 * lambda handler. The base bodies only show the loader. That loader stays on screen until
 * hideLoading removes it, so the loader is tied to one creator.
 */
package com.example.game.network.fuel_helper.creator

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.game.network.callback.FuelError
import com.example.game.network.callback.ResultCall
import com.example.game.network.callback.ResultJavaHandler
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.fuel_helper.FuelHelper
import retrofit2.Call

/**
 * A request to url with its params. With an Activity context, asyncObj shows the configured loader
 * layout until hideLoading().
 */
abstract class FuelCreator<T>(private val url: String) {
    /**
     * Insertion-ordered, so parameters go out in the order they were added.
     */
    @JvmField
    protected val param = LinkedHashMap<String, Any>()
    /**
     * Call<*> because FuelApi methods return both Call<String> and Call<String?>.
     */
    var mCall: Call<*>? = null
    private var mLoading: View? = null

    /**
     * Gives mutable access to the same map that params() exposes read-only.
     */
    fun getParam(): MutableMap<String, Any> = param

    fun params(): Map<String, Any> = param

    fun urlPath() = url

    abstract fun addParam(key: String, value: Any): T

    abstract fun addParam(pair: Pair<String, Any>): T

    abstract fun addParams(map: Map<String, Any?>?): T

    /**
     * Subclasses that call super get the loader shown before the request goes out.
     */
    open fun <R> asyncObj(context: Context?, mClazz: ModulesClazz<out R>, mHandler: ResultJavaHandler<R>) = showLoading(context)

    open fun <R> asyncObj(context: Context?, mClazz: ModulesClazz<out R>, mHandler: (ResultCall<out R, FuelError>) -> Unit) =
        showLoading(context)

    /**
     * The handler gets the result both as its receiver and as its parameter.
     */
    fun <R> asyncObj(
        context: Context? = null,
        clazz: ModulesClazz<out R>,
        handler: ResultCall<out R, FuelError>.(ResultCall<out R, FuelError>) -> Unit
    ) {
        // Adapts the receiver-style handler to the lambda overload, passing the same ResultCall as
        // both receiver and argument. That way an override of the lambda form also serves this
        // one.
        val mHandler: (ResultCall<out R, FuelError>) -> Unit = { it.handler(it) }
        asyncObj(context, clazz, mHandler)
    }

    abstract suspend fun <R> onAwaitObj(context: Context?, mClazz: ModulesClazz<out R>): ResultCall<out R, FuelError>

    /**
     * Shows the loader only for an Activity context, a non-zero layout and no loader already
     * shown. For example, two asyncObj calls before hideLoading leave one loader.
     */
    private fun showLoading(context: Context?) {
        val layoutId = FuelHelper.getInstance().loadingLayoutId
        val content = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content)
        if (layoutId == 0 || content == null || mLoading != null) return
        // Inflating with content as root but not attached gives the view content's layout params.
        // addView then puts it on top of the screen's content.
        mLoading = LayoutInflater.from(context).inflate(layoutId, content, false).also { content.addView(it) }
    }

    /**
     * Does nothing when no loader is shown. Clearing mLoading lets showLoading add one again.
     */
    fun hideLoading() {
        mLoading?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mLoading = null
    }
}
