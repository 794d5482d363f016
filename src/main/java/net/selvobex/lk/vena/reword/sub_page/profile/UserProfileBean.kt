package net.selvobex.lk.vena.reword.sub_page.profile

/**
 * The signed-in user's profile from /userMainCenter: header data and the function entries.
 */
data class UserProfileBean(
    val nick: String? = null,
    val uid: String? = null,
    val money: String? = null,
    val currency: String? = null,
    val messageNum: Int = 0,
    val userAvatarImages: String? = null,
    val backgroundImages: String? = null,
    val systemMessageImages: String? = null,
    val list: List<UserProfileFun>? = null,
)
