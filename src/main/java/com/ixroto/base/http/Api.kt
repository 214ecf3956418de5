/*
 * Declares the app's HTTP surface as one Retrofit service interface whose suspend methods each map
 * to one full endpoint URL, grouped by host into account and login, device and sharing, push
 * messages and tags, cloud recording playback and orders, and analytics and ad reporting. Callers
 * build a RequestBody, query values or a form field map, call the method from a coroutine, and get
 * the decoded response wrapped in BaseRepo, typed by the payload named in each signature. Some
 * methods fill query parameters from Kotlin default arguments that read the saved "token" string
 * from SharedPreferencesUtil, the phone OS value from PhoneDeviceUtil and Android Build fields.
 * Those defaults are evaluated on each call, so they reflect the state at the moment of the
 * request. The interface keeps no state of its own, and no call here depends on another having run
 * first.
 */
package com.ixroto.base.http

import android.os.Build

import com.ixroto.base.bean.Ad
import com.ixroto.base.bean.AdBlockConfig
import com.ixroto.base.bean.AdvList
import com.ixroto.base.bean.AiDeviceSuit
import com.ixroto.base.bean.AiSr
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.AlarmService
import com.ixroto.base.bean.CheckSms
import com.ixroto.base.bean.CheckVer
import com.ixroto.base.bean.CloudTfFree
import com.ixroto.base.bean.CloudTfRecordMode
import com.ixroto.base.bean.CloudTfTsUrl
import com.ixroto.base.bean.Count
import com.ixroto.base.bean.DevCloudState
import com.ixroto.base.bean.DevTf
import com.ixroto.base.bean.Device
import com.ixroto.base.bean.DeviceArray
import com.ixroto.base.bean.DeviceCloudState
import com.ixroto.base.bean.DeviceConfig
import com.ixroto.base.bean.DeviceServer
import com.ixroto.base.bean.DeviceVer
import com.ixroto.base.bean.Domain
import com.ixroto.base.bean.GroupTags
import com.ixroto.base.bean.Hook
import com.ixroto.base.bean.LimitLte
import com.ixroto.base.bean.Login
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.MessageVideoUrlDetail
import com.ixroto.base.bean.MonthFlg
import com.ixroto.base.bean.MsgCount
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.PreDid
import com.ixroto.base.bean.PushInfo
import com.ixroto.base.bean.QrcodeSign
import com.ixroto.base.bean.ShareUser
import com.ixroto.base.bean.StoragePlan
import com.ixroto.base.bean.Suit
import com.ixroto.base.bean.SummariesList
import com.ixroto.base.bean.SummaryDetailList
import com.ixroto.base.bean.Tags
import com.ixroto.base.bean.TsUrl
import com.ixroto.base.bean.UploadFile
import com.ixroto.base.bean.UserDevShareNum
import com.ixroto.base.bean.VerifyCode
import com.ixroto.base.bean.VideoCallMsg
import com.ixroto.base.bean.WarnDevArray
import com.ixroto.base.bean.WarnMsgArray
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.utils.PhoneDeviceUtil

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {

    /**
     * 根据设备获取tags
     */
    @GET("https://push.camvendor.example/v3/icp/tag/getTagsByDid")
    suspend fun getTagsByDid(
        @Query("did") did: String,
    ): BaseRepo<Tags>

    /**
     * The body is sent exactly as the caller built it. Its media type comes from the RequestBody
     * itself, because this method sets no Content-Type header. The payload type Login is shared
     * with oneAuthLogin, smsLogin, thirdLogin and checkLoginToken, so one result handler can
     * process every sign-in route. Only the form of the request body differs between those routes.
     */
    @POST("https://user.camvendor.example/v3/user/loginUp")
    suspend fun login(
        @Body body: RequestBody,
    ): BaseRepo<Login>

    /**
     * The method takes no arguments and adds no query, so the request carries nothing that
     * identifies the user beyond what the HTTP client attaches. The payload is typed Any, so a
     * caller can only rely on the BaseRepo wrapper to tell success from failure, not on a typed
     * body.
     */
    @GET("https://user.camvendor.example/v3/user/logOut")
    suspend fun logOut(): BaseRepo<Any>

    /**
     * AIoT一键登录
     */
    @POST("https://user.camvendor.example/v3/user/oneClickLogin")
    suspend fun oneAuthLogin(
        @Body body: RequestBody,
    ): BaseRepo<Login>


    /**
     * Both values are required and sent as ?version=…&platform=…. Unlike checkDeviceSupportAiSr
     * and getFreeSearchCount, platform has no default here, so every caller must supply it. The
     * payload is untyped (Any), so a caller reading country codes from it has to cast or parse the
     * value itself.
     */
    @GET("https://user.camvendor.example/v3/user/getOpenCountryCode")
    suspend fun getOpenCountryCode(
        @Query("version") version: String,
        @Query("platform") platform: String,
    ): BaseRepo<Any>

    /**
     * 获取domain信息
     */
    @GET("https://public.camvendor.example/v3/domainname/all")
    suspend fun getDomain(): BaseRepo<Domain>

    //用户管理模块
    @POST("https://user.camvendor.example/v3/user/getVerifyCode")
    suspend fun getVerifyCode(
        @Body body: RequestBody,
    ): BaseRepo<VerifyCode>

    /**
     * This call returns a typed CheckSms payload. The sibling getOrVerifySmsCode posts to a path
     * ending in verifySmsCode and returns only Any. A caller that needs fields from the check
     * result must therefore use this method, not that one.
     */
    @POST("https://user.camvendor.example/v3/user/checkSmsVerifyCode")
    suspend fun checkSmsVerifyCode(
        @Body body: RequestBody,
    ): BaseRepo<CheckSms>

    /**
     * Registration returns Any, so success can be judged only from the BaseRepo wrapper, and no
     * account data comes back. Any session a caller needs after registering has to come from one
     * of the calls that return Login.
     */
    @POST("https://user.camvendor.example/v3/user/reg")
    suspend fun register(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * The Kotlin name and the server path differ: this method posts to the forgetpwd path. It is
     * the only account call in this group whose payload is a plain String. Callers therefore read
     * a string result rather than a typed object or Any.
     */
    @POST("https://user.camvendor.example/v3/user/forgetpwd")
    suspend fun changePwd(
        @Body body: RequestBody,
    ): BaseRepo<String>

    /**
     * This call returns Any. The Login payload for SMS sign-in comes only from smsLogin below,
     * which posts to verifySmsCodeLogin. The two are separate requests, each with its own body
     * built by the caller.
     */
    @POST("https://user.camvendor.example/v3/user/getSmsLogin")
    suspend fun getSmsLogin(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * SMS sign-in yields the same Login payload as the password, one-click and third-party routes.
     * Code that stores the session from a Login result works unchanged for this path.
     */
    @POST("https://user.camvendor.example/v3/user/verifySmsCodeLogin")
    suspend fun smsLogin(
        @Body body: RequestBody,
    ): BaseRepo<Login>

    /**
     * This call posts to the user path del, which is distinct from deleteDev (device/delDev) and
     * delShareUser (deviceShare/delShareUser). Choosing the wrong one hits a different resource.
     * The result is Any, so only the wrapper reports the outcome.
     */
    @POST("https://user.camvendor.example/v3/user/del")
    suspend fun del(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * The body carries the whole request and the result is Any. A caller checking the captcha
     * outcome must read the BaseRepo wrapper, because no typed field is returned.
     */
    @POST("https://user.camvendor.example/v3/user/validateCaptcha")
    suspend fun validateCaptcha(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    //获取报警消息
    @POST("https://push.camvendor.example/v3/icp/getMsgWithSign")
    suspend fun getMsgWithSign(
        @Body body: RequestBody,
    ): BaseRepo<MonthFlg>

    //获取设备的模式
    @POST("https://user.camvendor.example/v3/device/getLsFls")
    suspend fun getDeviceConfig(
        @Body body: RequestBody,
    ): BaseRepo<List<DeviceConfig>>


    //app闪屏数据埋点

    @POST("https://databuried.camvendor.example/pvuv/uploadPvUv")
    suspend fun upAppDataPoint(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    //上传埋点数据
    @POST("https://databuried.camvendor.example/pvuv/uploadPvUv")
    suspend fun uploadPvUv(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    //上传广告埋点数据
    @POST("https://databuried.camvendor.example/pvuv/uploadAdvPvUv")
    suspend fun upLoadAdPoint(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    //查询广告配置列表
    @POST("https://public.adsvendor.example/operation-manage/cst/queryAdvList")
    suspend fun queryAdConfigureList(
        @Body body: RequestBody,
    ): BaseRepo<AdvList>


    //注册推送
    @POST("https://push.camvendor.example/v3/icp/registerDevList")
    suspend fun registerDevList(
        @Body body: RequestBody,
    ): BaseRepo<List<PushInfo>>


    //获取设备数量

    @POST("https://user.camvendor.example/v3/device/suit/queryDevPage")
    suspend fun queryDevPage(
        @Body body: RequestBody,
    ): BaseRepo<DeviceArray>

    /**
     * Ad lookup posts to checkAdv and returns a single Ad, while queryAdConfigureList, on a
     * separate host, returns an AdvList. The two analytics methods above, upAppDataPoint and
     * uploadPvUv, post to the identical URL and have the same signature, so for a given body they
     * send the same request whichever name is called. upLoadAdPoint uses a different path,
     * uploadAdvPvUv.
     */
    @POST("https://public.camvendor.example/v3/public/checkAdv")
    suspend fun checkAd(
        @Body body: RequestBody,
    ): BaseRepo<Ad>

    //完善设备信息

    @POST("https://public.camvendor.example/uploadDevInfo/devFunctionInfo")
    suspend fun upDeviceFunction(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    //查询设备是否支持AI超分
    @GET("https://user.camvendor.example/v3/device/display/getImproveCtrlNew")
    suspend fun checkDeviceSupportAiSr(
        @Query("os") os: Int = PhoneDeviceUtil.pushPhoneOs,
        @Query("platform") platform: String = "ANDROID",
        @Query("sysver") sysver: Int = Build.VERSION.SDK_INT,
        @Query("tk") tk: String = SharedPreferencesUtil.getString("token"),
        @Query("fonType") fonType: String = "${Build.BRAND}_${Build.MODEL}",
        @Query("version") version: String = "6.7.6",
    ): BaseRepo<List<AiSr>>


    //获取服务器的地址
    @GET(" https://cloud-storage.camvendor.example/v3/smartDetect/getDeviceService")
    suspend fun getDeviceService(
        @Query("did") did: String,
        @Query("token") token: String = SharedPreferencesUtil.getString("token"),
    ): BaseRepo<List<DeviceServer>>

    /**
     * 返回当前用户是否赠与智能云套餐
     */
    @POST("https://push.camvendor.example/v3/icp/deviceCloudGiftCheck")
    suspend fun getDeviceCloudGiftCheck(
        @Body body: RequestBody,
    ): BaseRepo<DeviceCloudState>


    /**
     * 检测账号是否登录
     */
    @GET("https://user.camvendor.example/v3/user/checkTkApp")
    suspend fun checkLoginToken(): BaseRepo<Login>

    /**
     * 添加设备
     */
    @POST("https://user.camvendor.example/v3/device/addMyDev")
    suspend fun addDevice(
        @Body body: RequestBody,
    ): BaseRepo<Device>

    /**
     * 分享给某用户
     */
    @POST("https://user.camvendor.example/v3/deviceShare/addShareUser")
    suspend fun addShareUser(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 删除分享设备
     */
    @POST("https://user.camvendor.example/v3/deviceShare/delShareUser")
    suspend fun delShareUser(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 查询sd卡状态
     */
    @POST("https://user.camvendor.example/v3/device/queryTfShow")
    suspend fun queryTfShow(
        @Query("did") did: String,
    ): BaseRepo<DevTf>

    /**
     * 编辑设备在线状态
     */
    @POST("https://user.camvendor.example/v3/device/updateDeviceIsCloud")
    suspend fun updateDeviceIsCloud(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 编辑设备在线状态
     */
    @POST("https://user.camvendor.example/device/editDeviceIsCloud2")
    suspend fun editDeviceIsCloud(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 设备重命名
     */
    @POST("https://user.camvendor.example/v3/device/updateDevName")
    suspend fun updateDevName(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 设备排序
     */
    @POST("https://user.camvendor.example/v3/deviceShare/updateaccess")
    suspend fun updateaccess(
        @Body body: RequestBody,
    ): BaseRepo<Any>


    /**
     * 上传文件
     */

    @Multipart
    @POST("https://public.camvendor.example/public/support/uploadFile")
    suspend fun updateLoadFile(
        @Part file: MultipartBody.Part,
        @Part("token") token: RequestBody,
    ): BaseRepo<UploadFile>

    /**
     *请求二维码
     */
    @POST("https://user.camvendor.example/v3/deviceShare/getSign")
    suspend fun getSign(
        @Body body: RequestBody,
    ): BaseRepo<QrcodeSign>

    /**
     * 更新手机号
     */
    @POST("https://user.camvendor.example/v3/user/updatePhone")
    suspend fun updatePhone(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 更新邮件
     */
    @POST("https://user.camvendor.example/v3/user/updateMail")
    suspend fun updateMail(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 获取我的分享
     */
    @POST("https://user.camvendor.example/v3/deviceShare/queryShareUserList")
    suspend fun queryShareUserList(
        @Body body: RequestBody,
    ): BaseRepo<List<ShareUser>>

    /**
     * 获取当前用户的设备分享数量
     */
    @POST("https://user.camvendor.example/v3/deviceShare/getUserSharedNumWithDid")
    suspend fun getUserSharedNumWithDid(
        @Body body: RequestBody,
    ): BaseRepo<List<UserDevShareNum>>

    /**
     * 检查需要升级的设备
     */
    @POST("https://public.camvendor.example/v3/public/checkDevVer")
    suspend fun checkDeviceVer(
        @Body body: RequestBody,
    ): BaseRepo<List<DeviceVer>>

    /**
     * 判断时候是否分享设备
     */
    @POST("https://user.camvendor.example/v3/deviceShare/shareByQrcode")
    suspend fun shareByQrcode(
        @Body body: RequestBody,
    ): BaseRepo<Device>

    /**
     *获取预绑定
     */
    @POST("https://user.camvendor.example/v3/preadd/checkDidByToken")
    suspend fun getDidByToken(
        @Body body: RequestBody,
    ): BaseRepo<List<PreDid>>

    /**
     *检查更新文件
     */
    @POST("https://public.camvendor.example/v3/public/checkVer")
    suspend fun checkVer(
        @Body body: RequestBody,
    ): BaseRepo<CheckVer>

    /**
     *第三方登录
     */
    @POST("https://user.camvendor.example/v3/user/thirdPartyLogin")
    suspend fun thirdLogin(
        @Body body: RequestBody,
    ): BaseRepo<Login>

    /**
     * 获取自提示语配置信息
     */
    @GET("https://public.camvendor.example/v3/public/getAdvBlockCusBtn")
    suspend fun getAdBlockConfig(): BaseRepo<AdBlockConfig>

    /**
     * 提交短信验证码
     */
    @POST("https://user.camvendor.example/v3/user/verifySmsCode")
    suspend fun getOrVerifySmsCode(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    // ------------------------------------------------------------------------

    /**
     * 删除推送消息
     */
    @POST("https://push.camvendor.example/v3/icp/delMessage")
    suspend fun delMessage(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 在广告设置里，关闭/打开自提示语
     */
    @GET("https://public.camvendor.example/v3/public/fitAdvBlockCusBtn")
    suspend fun setAdBlockOff(
        @Query("ifOff") ifOff: String,
    ): BaseRepo<Any>

    /**
     * 消息提醒详情列表
     */
    @POST("https://push.camvendor.example/v3/icp/tag/getSummaryDetail")
    suspend fun getSummaryDetail(
        @Body body: RequestBody,
    ): BaseRepo<SummaryDetailList>

    /**
     * 查询 云通知里的当前设备里对应标签的摘要
     */
    @POST("https://push.camvendor.example/v3/icp/tag/getSummaryList")
    suspend fun getSummaryList(
        @Body body: RequestBody,
    ): BaseRepo<SummariesList>

    /**
     * 通用推送接口
     */
    @POST("https://push.camvendor.example/v3/icp/getMessage")
    suspend fun getMessage(
        @Body body: RequestBody,
    ): BaseRepo<WarnMsgArray>

    //获取消息数量
    @POST("https://push.camvendor.example/v3/icp/tag/getMsgCount")
    suspend fun getMessageCount(
        @Body body: RequestBody,
    ): BaseRepo<Count>

    /**
     * 内容检索接口
     */
    @POST("https://push.camvendor.example/v3/icp/tag/getMsgWithSearch")
    suspend fun searchMsgByText(
        @Body body: RequestBody,
    ): BaseRepo<Message>

    /**
     * 日期筛选接口
     */
    @POST("https://push.camvendor.example/v3/icp/tag/getMsgWithTags")
    suspend fun getMsgWithTags(
        @Body body: RequestBody,
    ): BaseRepo<Message>

    /**
     * 第三方设备报警消息接口
     */
    @POST("https://push.camvendor.example/icp/tag/getMsgCountGroup")
    suspend fun getMsgCountGroup(
        @Body body: RequestBody,
    ): BaseRepo<List<MsgCount>>

    /**
     * 更新推送开关接口
     */
    @POST("https://push.camvendor.example/v3/icp/tag/setTagPushSwitch")
    suspend fun setTagPushSwitch(
        @Body body: RequestBody,
    ): BaseRepo<Boolean>

    /**
     * 更新统计开关接口
     */
    @POST("https://push.camvendor.example/v3/icp/tag/setTagStatsSwitch")
    suspend fun setTagStatsSwitch(
        @Body body: RequestBody,
    ): BaseRepo<Boolean>

    /**
     * 新增标签项接口
     */
    @POST("https://push.camvendor.example/v3/icp/tag/addTag")
    suspend fun setAddTag(
        @Body body: RequestBody,
    ): BaseRepo<Boolean>

    /**
     * 反馈接口 app端点击反馈按钮
     */
    @POST("https://push.camvendor.example/v3/icp/tag/feedback")
    suspend fun upAiAlarmFeedback(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 获取默认AI语义的标签列表
     */
    @GET("https://push.camvendor.example/v3/icp/tag/getTagsDefaultScene")
     suspend fun getTagsDefaultScene(
        @Query("did") did: String,
        @Query("trainType") trainType: Int, // //1登录用户 2登陆用户推 ，3未登录用户，4未联网wifi 5未联网
    ): BaseRepo<GroupTags>

    /**
     *  获取默认搜索栏的标签列表
     */
    @GET("https://push.camvendor.example/v3/icp/tag/getTagsDefaultGroupNew")
     suspend fun getTagsDefaultGroup(): BaseRepo<GroupTags>

    /**
     * 获取免费搜索次数
     */

    @GET("https://push.camvendor.example/v3/icp/tag/getFreeSearchCount")
    suspend fun getFreeSearchCount(
        @Query("did") did: String,
        @Query("userId") userId: String,
        @Query("platform") platform: String = "ANDROID",
    ): BaseRepo<Int>

    /**
     * 记录用户搜索内容
     */
    @POST("https://push.camvendor.example/v3/icp/tag/saveSearchRecord")
    suspend fun reportSearchRecord(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 请求AI服务器的地址
     */

    @GET("https://ai-voice.camvendor.example/ai/deviceSuit/getDeviceSuit")
    suspend fun getAiDeviceSuit(
        @Query("did") did: String,
        @Query("token") tk: String = SharedPreferencesUtil.getString("token"),
    ): BaseRepo<AiDeviceSuit>


    /**
     * 检测设备的匹配度
     */

    @POST("https://push.camvendor.example/v3/icp/getWarnDevs")
    suspend fun getWarnDevs(
        @Body body: RequestBody,
    ): BaseRepo<WarnDevArray>


    //推送的订阅设置

    /**
     *获取默认免打扰的设置
     */
    @GET("https://push.camvendor.example/v3/icp/queryDisturb")

    suspend fun queryDisturb(): BaseRepo<String>

    /**
     * The read side, queryDisturb, is a GET with no parameters that returns a String. That string
     * is not parsed by this interface, so the caller decodes it and builds the body for this
     * write. The write returns Any, so only the wrapper reports whether the update was accepted.
     */
    @POST("https://push.camvendor.example/v3/icp/updateDisturb")
    suspend fun updateDisturb(
        @Body body: RequestBody,
    ): BaseRepo<Any>


    /**
     *获取默认推送间隔的时间
     */
    @GET("https://push.camvendor.example/v3/icp/queryPushTime")
    suspend fun queryPushTime(
        @Query("did") did: String,
    ): BaseRepo<String>

    /**
     * This is the write counterpart of queryPushTime. The read takes the device through the did
     * query and returns a String; here the device and interval travel together inside the request
     * body. The result is Any.
     */
    @POST("https://push.camvendor.example/v3/icp/updatePushTime")
    suspend fun updatePushTimeInterval(
        @Body body: RequestBody,
    ): BaseRepo<Any>


    /**
     * The lower-case path updatepush differs from updatePushTime above and from the tag-level
     * setTagPushSwitch. That call returns Boolean, while this one returns only Any, so the caller
     * cannot read the new switch state from the response.
     */
    @POST("https://push.camvendor.example/v3/icp/updatepush")
    suspend fun updatepush(
        @Body body: RequestBody,
    ): BaseRepo<Any>


    //推送的通知模块

    @POST("https://push.camvendor.example/v3/icp/insertMsgConsumed")
    suspend fun insertMsgConsumed(
        @Body body: RequestBody,
    ): BaseRepo<Any>


    /**
     * This is a GET with no parameters. The VideoCallMsg payload is chosen by the server from
     * request context alone, because the method passes no device id or other query value.
     */
    @GET("https://push.camvendor.example/v3/icp/getMsgVideoCall")
    suspend fun getVideoCallMsg(): BaseRepo<VideoCallMsg>


    /**
     * The message to look up is identified only by fields in the caller's body. The result is the
     * typed MessageVideoUrlDetail, so no string parsing is needed to reach the video link it
     * describes.
     */
    @POST("https://push.camvendor.example/v3/icp/queryMessageVideoUrl")
    suspend fun getMessageVideoUrl(
        @Body body: RequestBody,
    ): BaseRepo<MessageVideoUrlDetail>


    //云存储
    // 查询 cloudPage 每天的下标
    @GET(" https://cloud-storage.camvendor.example/v3/access/monthFlg")
    suspend fun getMonthFlg(
        @Query("did") did: String,
        @Query("ym") ym: String,
    ): BaseRepo<MonthFlg>


    /**
     * 获取每天的播放时间
     */
    @GET(" https://cloud-storage.camvendor.example/v3/access/downTs")
    suspend fun downTs(
        @Query("did") did: String,
        @Query("date") date: String,
        @Query("ts") ts: String,
        @Query("tslt") tslt: String,
    ): BaseRepo<TsUrl>

    /**
     * 删除对应的ts文件
     */
    @POST(" https://cloud-storage.camvendor.example/v3/access/delTs")
    suspend fun deleteTs(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 获取m3u8播放的链接
     */

    @GET(" https://cloud-storage.camvendor.example/v3/access/getPlayUrl")
    suspend fun getPlayUrl(
        @Query("did") did: String,
        @Query("date") date: String,
        @Query("devType") devType: String,
    ): BaseRepo<M3u8Record>


    //智能云存储
    // 查询 cloudPage 每天的下标
    @GET(" https://cloud-storage.camvendor.example/v3/cloudCard/monthFlg")
    suspend fun getCloudCardMonthFlg(
        @Query("did") did: String,
        @Query("ym") ym: String,
    ): BaseRepo<MonthFlg>

    /**
     * 获取每天的播放时间
     */
    @GET(" https://cloud-storage.camvendor.example/v3/cloudCard/downTs")
    suspend fun getCloudCardDownTs(
        @Query("did") did: String,
        @Query("date") date: String,
        @Query("ts") ts: String,
        @Query("tslt") tslt: String,
    ): BaseRepo<CloudTfTsUrl>

    /**
     * 获取m3u8播放的链接
     */

    @GET(" https://cloud-storage.camvendor.example/v3/cloudCard/getPlayUrl")
    suspend fun getCloudCardPlayUrl(
        @Query("did") did: String,
        @Query("date") date: String,
        @Query("devType") devType: String,
    ): BaseRepo<M3u8Record>


    /**
     * 获取设备的云卡信息
     */
    @GET(" https://cloud-storage.camvendor.example/v3/suit/getDeviceList")
    suspend fun getDeviceLis(
        @Query("did") did: String,
    ): BaseRepo<List<DevCloudState>>


    /**
     * 是否换云视频录制接口
     */

    @GET(" https://cloud-storage.camvendor.example/v3/cloudCard/deviceSdCard")
    suspend fun getCloudRecord(
        @Query("did") did: String,
    ): BaseRepo<CloudTfRecordMode>


    /**
     * Both did and masterUserId are required query values. The query key always comes from the
     * annotation, not from the Kotlin parameter name: in queryCloudOrderList the argument
     * deviceType goes out as devType, and in getStoragePlan the argument ym goes out as devType.
     * For example, queryCloudOrderList(did = "d1", state = "s", masterUserId = "u", deviceType =
     * "t") sends did=d1, state=s, row=1, masterUserId=u and devType=t, plus the scenario default
     * and tk read from the saved token at call time.
     */
    @GET(" https://cloud-storage.camvendor.example/v3/cstOrder/queryDeviceSuitTime")
    suspend fun queryDeviceSuitTime(
        @Query("did") did: String,
        @Query("masterUserId") masterUserId: String,
    ): BaseRepo<Suit>

    /**
     * 获取当前用户月度的订单关系
     */

    @GET(" https://cloud-storage.camvendor.example/v3/cstOrder/queryCloudOrderList")
    suspend fun queryCloudOrderList(
        @Query("did") did: String,
        @Query("state") state: String,
        @Query("row") row: String = "1",
        @Query("masterUserId") masterUserId: String,
        @Query("devType") deviceType: String,
        @Query("scenario") scenario: String = "",
        @Query("tk") tk: String = SharedPreferencesUtil.getString("token"),
    ): BaseRepo<List<Order>>

    /**
     * 获取设备的智能检测服务列表
     */

    @POST(" https://cloud-storage.camvendor.example/v3/smartDetect/getDeviceServiceList")
    suspend fun getDeviceServiceList(
        @Body body: RequestBody,
    ): BaseRepo<List<AlarmService>>

    /**
     * 智能云提醒
     */
    @POST(" https://cloud-storage.camvendor.example/v3/smartDetect/getOrderReminders")
    suspend fun getOrderReminders(
        @Body body: RequestBody,
    ): BaseRepo<List<AlarmOrder>>

    /**
     * 通知服务器的开关
     */
    @GET(" https://cloud-storage.camvendor.example/v3/cloudCard/switchRecord")
    suspend fun switchCloudRecord(
        @Query("did") did: String,
        @Query("recordType") recordType: String,
    ): BaseRepo<Any>

    //屏蔽相关

    /**
     * 查询是否触发流量包的弹窗
     */

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("https://user.camvendor.example/device/queryIfLimitSpeed4g")
    suspend fun queryLimitSpeed(
        @FieldMap body: Map<String, String>,
    ): BaseRepo<LimitLte>

    /**
     * 上报限速的支付情况
     */

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("https://user.camvendor.example/device/recordLimitSpeed4gPaying")
    suspend fun reportLimitSpeedPaying(
        @FieldMap body: Map<String, String>,
    ): BaseRepo<Any>


    /**
     * 调用语音组件的播放
     */
    @POST("https://user.camvendor.example/v3/device/getHangersByDevTypeCtrl")
    suspend fun getHookByDevType(
        @Body body: RequestBody,
    ): BaseRepo<List<Hook>>

    /**
     * 设置智能云的订阅，只允许0和1,0:取消，1:添加
     */
    @POST("https://push.camvendor.example/v3/icp/deviceCloudGiftPut")
    suspend fun setdeviceCloudGiftPut(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 查询设备语音语言列表
     */

    @GET("https://public.camvendor.example/devVoice/queryVoiceLangList")
    suspend fun getDeviceFlashLanguage(
        @Query("did") did: String,
        @Query("devType") devType: String,
        @Query("voiceCodeNow") voiceCodeNow: String,
        @Query("devVersion") devVersion: String,
    ): BaseRepo<String>

    /**
     * 移除设备
     */
    @POST("https://user.camvendor.example/v3/device/delDev")
    suspend fun deleteDev(
        @Body body: RequestBody,
    ): BaseRepo<Any>

    /**
     * 获取设备的模板套餐
     */
    @GET(" https://cloud-storage.camvendor.example/v3/suit/getStoragePlan")
    suspend fun getStoragePlan(
        @Query("did") did: String,
        @Query("devType") ym: String,
    ): BaseRepo<StoragePlan>


    /**
     * 获取云卡容量
     */
    @GET(" https://cloud-storage.camvendor.example/v3/cloudCard/getCardCapacity")
    suspend fun getCardCapacity(
        @Query("did") did: String,
    ): BaseRepo<CloudTfFree>

    /**
     * 删除设备云卡
     */
    @GET(" https://cloud-storage.camvendor.example/v3/cloudCard/delete")
    suspend fun delCloudCard(
        @Query("did") did: String,
    ): BaseRepo<Any>

}
