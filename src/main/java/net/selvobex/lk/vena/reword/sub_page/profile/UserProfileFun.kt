/*
 * A Gson-mapped profile function tile. ProfilePaper matches the id against the constants below to
 * choose the tile's action, and description and isShowExt are mutable so it can write in the cache
 * size.
 */
package net.selvobex.lk.vena.reword.sub_page.profile

import com.google.gson.annotations.SerializedName

data class UserProfileFun(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "images")
    val images: String,
    @SerializedName(value = "name")
    val name: String,
    @SerializedName(value = "description")
    var description: String,

    var isShowExt: Boolean = false

) {
    /**
     * These ids are compared as strings with the server's "id" field. "5" marks the cache tile.
     */
    companion object {
        const val ACCOUNT_SETTING = "1"
        const val PASSWORD_SETTING = "2"
        const val ACCOUNT_BAND_SETTING = "3"
        const val CONTACT_SERVICE_SETTING = "4"
        const val ACache_SETTING = "5"
    }
}
