/*
 * Holds a logged-in account read by Gson and derives a private token from the server token the
 * first time it is needed. The token getter returns the cached mTokenPri and calls refreshToken
 * only while that cache is empty. Identity rests on the user id alone: toString, equals, hashCode
 * and both list helpers key on it.
 */
package net.selvobex.lk.vena.funds.data_config

import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.annotations.SerializedName
import net.selvobex.lk.vena.funds.config_holder.StaticHolder
import net.selvobex.lk.vena.funds.util.ApiCrypter
import net.selvobex.lk.vena.funds.util.MD5Util
import java.util.Objects

data class AuthUser(
    @SerializedName("token")val tk:String?=null,//uToken
    @SerializedName("uid")val userid:String?=null,
    @SerializedName("nick")val user:String?=null,
    @SerializedName("notice")val notice: String?=null,
    @SerializedName("tips")val tips: String?=null,
    @SerializedName("vip")val vipIndex:Int=0,//用户等级
    @SerializedName("yz")val mYz: Int=0,//是否认证手机号码   0没认证，  1已认证
    @SerializedName("yztime")val yzTime: String?=null, //认证手机号码的时间
    @SerializedName("edition") val edition: String?=null, //是否有版本的更新
    @SerializedName("version") val version: Int=0,// 版本号
    @SerializedName("force") val force: Int=0,// 是否强制更新  0 ,1 不强制  2，3强制更新
    @SerializedName("download") val download: String?=null,//更新下载链接
    @SerializedName("auth") val auth: Int=0,   //   三方平台授权状态 0-登录游戏授权，1-微信，2-QQ，3-微博
    @SerializedName("openpay") val openPay: Int=0,//   是否开放充值功能 0-开，1-关
    @SerializedName("info")var infoConfig:InfoConfig?=null,
    @SerializedName("lastLogInTime")var lastLogInTime:Long=0,
    @SerializedName("mLogInType")var mLogInType:String="",
    @SerializedName("mTokenPri") private var mTokenPri:String="",
){
    val token:String
          get(){
              // A non-empty cache is returned as is; if refreshToken leaves it empty, every access
              // decrypts again.
              if (mTokenPri.isNotEmpty()){
                  return mTokenPri
              }
              refreshToken()
              return mTokenPri
          }
    override fun equals(other: Any?): Boolean {
        if (other is AuthUser) {
            // Users match when their ids match, and two null ids also match because both print as
            // "null".
            return  toString() == other.toString()
        }
        return false
    }
    override fun hashCode(): Int =  Objects.hash(toString())
    fun refreshToken(){
        val js = MD5Util.toMd5(StaticHolder.getInstance().gameId + DeviceUtils.getUniqueDeviceId())
        val s = StringBuilder(js).reverse().toString()
        val p = StringBuilder(MD5Util.toMd5(StaticHolder.getInstance().gameKey)).reverse().toString()
        // The second argument is the reversed MD5 of game id plus device id; the third is the 16
        // characters at indexes 12 to 27 of the reversed MD5 of the game key.
        mTokenPri =ApiCrypter.decrypt(tk,s, p.substring(12, 28))
    }
    override fun toString(): String = userid.toString()
    companion object {
        @JvmStatic
        fun filer(ls:List<AuthUser>):List<AuthUser>{
            val set = HashSet<String>()
            val list= arrayListOf<AuthUser>()
            for (o in ls) {
                // HashSet.add returns false for an id already seen, so the first occurrence wins
                // and input order is kept.
                if (set.add(o.toString())) {
                    list.add(o)
                }
            }
            return list
        }
        // Example: A(id 1, time 5), B(id 1, time 9), C(id 2, time 7) dedupes to A, C and sorts to
        // C, A, so B is dropped despite its later time.
        @JvmStatic
        fun order(ls:List<AuthUser>): List<AuthUser> = filer(ls).sortedByDescending { it.lastLogInTime }
    }
}
