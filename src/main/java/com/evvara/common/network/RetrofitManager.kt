/*
 * Builds one Retrofit per backend base URL and hands out API service proxies for them through a
 * single shared RetrofitManager. The init block fills the companion's lateinit Retrofit fields.
 * Each service field is a lazy delegate that calls create on one of those Retrofits the first time
 * its api accessor runs, so init must have run before any accessor is used. The singleton holder
 * guarantees this ordering. Every Retrofit pairs an OkHttpClient from getOkHttpClient with a Gson
 * converter and an RxJava2 call adapter, and several services share one Retrofit.
 */
package com.evvara.common.network

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.evvara.common.log.LogUtils
import com.evvara.common.network.api.AccountService
import com.evvara.common.network.api.BreathService
import com.evvara.common.network.api.CourseService
import com.evvara.common.network.api.DeviceService
import com.evvara.common.network.api.ErrorUpService
import com.evvara.common.network.api.FriendService
import com.evvara.common.network.api.GuardService
import com.evvara.common.network.api.HealthService
import com.evvara.common.network.api.MallService
import com.evvara.common.network.api.MedalService
import com.evvara.common.network.api.ReligionService
import com.evvara.common.network.api.ScheduleService
import com.evvara.common.network.api.SportService
import com.evvara.common.network.api.SystemService
import com.evvara.common.network.api.UserService
import com.evvara.common.network.api.WearFitService
import com.evvara.common.network.interceptor.InterceptorUtil
import com.hjq.gson.factory.GsonFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The constructor is public, so any further instance would rerun init and reassign the Retrofit
 * fields held in the companion. Both instance and getInstance return the one object built in
 * SingletonHolder.
 */
class RetrofitManager {
    // api 接口相关
    private val serviceWake: WearFitService by lazy {
        retrofitWake.create(
            WearFitService::class.java
        )
    }
    private val serviceTrain: CourseService by lazy { retrofitTrain.create(CourseService::class.java) }
    /**
     * Uses the same WearFitService interface as serviceWake but is bound to the event base URL, so
     * identical methods are sent to a different host.
     */
    private val serviceEvent: WearFitService by lazy { retrofitEvent.create(WearFitService::class.java) }
    private val serviceHomePage: WearFitService by lazy { retrofitHomePage.create(WearFitService::class.java) }
    private val serviceAccount: AccountService by lazy {
        retrofitWake.create(
            AccountService::class.java
        )
    }
    private val serviceGuard: GuardService by lazy { retrofitWake.create(GuardService::class.java) }
    /**
     * Built from retrofitHealthData, whereas serviceReport uses the same HealthService interface
     * on retrofitReport's base URL.
     */
    private val serviceHealth: HealthService by lazy { retrofitHealthData.create(HealthService::class.java) }
    private val serviceFriend: FriendService by lazy { retrofitFriend.create(FriendService::class.java) }
    private val serviceUser: UserService by lazy { retrofitWake.create(UserService::class.java) }
    private val serviceDevice: DeviceService by lazy { retrofitWake.create(DeviceService::class.java) }
    private val serviceSystem: SystemService by lazy { retrofitWake.create(SystemService::class.java) }
    private val serviceReport: HealthService by lazy { retrofitReport.create(HealthService::class.java) }
    private val serviceAlpBind: WearFitService by lazy { retrofitAlpBind.create(WearFitService::class.java) }
    private val serviceWakePay: WearFitService by lazy { retrofitWakePay.create(WearFitService::class.java) }
    private val serviceErrorUp: ErrorUpService by lazy { retrofitErrorUp.create(ErrorUpService::class.java) }
    /**
     * Despite its name, this field holds a SportService proxy built from retrofitSportData.
     */
    private val retrofitSport: SportService by lazy { retrofitSportData.create(SportService::class.java) }
    private val retrofitBreath: BreathService by lazy { retrofitBreathData.create(BreathService::class.java) }
    private val serviceMedal: MedalService by lazy { retrofitMedal.create(MedalService::class.java) }
    private val serviceSchedule: ScheduleService by lazy { retrofitSchedule.create(ScheduleService::class.java) }
    /**
     * retrofitReligion is a separate Retrofit whose base URL is the same Host.getHealthDataUrl()
     * used by retrofitHealthData.
     */
    private val serviceReligion: ReligionService by lazy { retrofitReligion.create(ReligionService::class.java) }
    private val serviceMall: MallService by lazy { retrofitMall.create(MallService::class.java) }
    /**
     * Built from weatherretrofitWake, which uses the shared gson, so type mismatches in weather
     * responses reach the JSON callback.
     */
    private val serviceWeather: WearFitService by lazy { weatherretrofitWake.create(WearFitService::class.java) }

    private val serviceBase: WearFitService by lazy { retrofitBase.create(WearFitService::class.java) }
    /**
     * Reuses the GuardService interface on the member base URL, so apiMember and apiGuard expose
     * the same methods against different hosts.
     */
    private val serviceMember: GuardService by lazy { retrofitMember.create(GuardService::class.java) }

    // retrofit相关
    companion object {


        val instance: RetrofitManager
            @JvmName("instanceValue") get() = SingletonHolder.instance

        /**
         * Lets Java callers write RetrofitManager.getInstance() as a static call.
         */
        @JvmStatic
        fun getInstance(): RetrofitManager = SingletonHolder.instance
        /**
         * These are lateinit, so reading one before init has assigned it throws
         * UninitializedPropertyAccessException. The lazy service fields only read them on first
         * use.
         */
        private lateinit var retrofitWake: Retrofit
        private lateinit var retrofitTrain: Retrofit
        private lateinit var retrofitEvent: Retrofit
        private lateinit var retrofitHomePage: Retrofit
        private lateinit var retrofitFriend: Retrofit
        private lateinit var retrofitReport: Retrofit
        private lateinit var retrofitAlpBind: Retrofit
        private lateinit var retrofitErrorUp: Retrofit
        private lateinit var retrofitHealthData: Retrofit
        private lateinit var retrofitSportData: Retrofit
        private lateinit var retrofitBreathData: Retrofit
        private lateinit var retrofitMedal: Retrofit
        private lateinit var retrofitSchedule: Retrofit
        private lateinit var retrofitWakePay: Retrofit
        private lateinit var retrofitMall: Retrofit
        private lateinit var retrofitReligion: Retrofit

        private lateinit var weatherretrofitWake: Retrofit



        private lateinit var retrofitBase: Retrofit
        private lateinit var retrofitMember: Retrofit
    }

    /**
     * The JVM initialises this object on first access, exactly once, under its class-init lock.
     * Construction is therefore deferred and happens once even with concurrent callers.
     */
    private object SingletonHolder {
        val instance = RetrofitManager()
    }

    init {

        // This shared gson is passed only to the converters that name it. Builders calling
        // GsonConverterFactory.create() with no argument get a plain Gson of their own.
        val gson = GsonFactory.getSingletonGson()

        // 可以全局监听 json 解析异常
        GsonFactory.setJsonCallback { typeToken: TypeToken<*>?, fieldName: String?, jsonToken: JsonToken? ->
            LogUtils.e(
                "OKHTTP",
                "类型解析异常：" + typeToken + "#" + fieldName + "，后台返回的类型为：" + jsonToken
            )
        }


        // okHttpClient is a getter with no backing field, so reading it here before its
        // declaration is valid. Each read builds a new client.
        retrofitWake = Retrofit.Builder()
            .client(okHttpClient) //设置okhttp
            .baseUrl(Host.getServiceUrl())
            .addConverterFactory(GsonConverterFactory.create(gson)) //使用gson转化
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        // The base URL ends with "/", which Retrofit requires when a base URL has a path. Relative
        // endpoint paths then resolve under fh/.
        retrofitFriend = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://api.vendor.example/fh/")
            .addConverterFactory(GsonConverterFactory.create(gson)) //使用gson转化
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitTrain = Retrofit.Builder()
            .client(okHttpClient) //设置okhttp
            .baseUrl(Host.getCourseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson)) //使用gson转化
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        // From this builder on, every Retrofit except the weather one passes
        // getOkHttpClient(false) directly instead of the okHttpClient getter, which passes true.
        retrofitEvent = Retrofit.Builder()
            .client(getOkHttpClient(false)) //设置okhttp
            .baseUrl(Host.getEventUrl())
            .addConverterFactory(GsonConverterFactory.create(gson)) //使用gson转化
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitHomePage = Retrofit.Builder()
            .client(okHttpClient) //设置okhttp
            .baseUrl(Host.getHomePageBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson)) //使用gson转化
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        // This converter and the ones in the builders that follow (except weather) use a plain
        // Gson, so their parse mismatches skip the JSON callback set above.
        retrofitReport = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(Host.getHealthReport())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitAlpBind = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(Host.getAlpBindUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitErrorUp = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(Host.getErrorUp())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitHealthData = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(Host.getHealthDataUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitSportData = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl("https://sport.partner.example/sport/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitBreathData = Retrofit.Builder()
            .client(getOkHttpClient(false))
            .baseUrl(Host.getBreath())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
            .build()

        retrofitMedal = Retrofit.Builder()
            .client(getOkHttpClient(false)).baseUrl(Host.getMedal())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        retrofitSchedule = Retrofit.Builder()
            .client(getOkHttpClient(false)).baseUrl(Host.getSchedule())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        retrofitMall = Retrofit.Builder()
            .client(getOkHttpClient(false)).baseUrl(Host.getMallUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()


        weatherretrofitWake = Retrofit.Builder()
        .client(getOkHttpClient(true)) //设置okhttp
        .baseUrl("https://weather.partner.example/weatherapi/")
        .addConverterFactory(GsonConverterFactory.create(gson)) //使用gson转化
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配rxjava2
        .build()


        // The base URL has only a host, so endpoint paths resolve from the server root.
        retrofitBase = Retrofit.Builder().client(getOkHttpClient(false))
            .baseUrl("https://api.vendor.example")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        retrofitMember = Retrofit.Builder().client(getOkHttpClient(false))
            .baseUrl(Host.getMember())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // Same base URL as retrofitHealthData, but a separate Retrofit with its own client.
        retrofitReligion= Retrofit.Builder().client(getOkHttpClient(false))
            .baseUrl(Host.getHealthDataUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Each Retrofit built from this getter gets a distinct OkHttpClient, with its own connection
     * pool and dispatcher.
     */
    private val okHttpClient: OkHttpClient
        get() = getOkHttpClient(true)

    /**
     * The first call triggers serviceWake's lazy create. Later calls return the same proxy.
     */
    fun apiWake(): WearFitService {
        return serviceWake
    }

    fun apiWakeTrain(): CourseService {
        return serviceTrain
    }

    fun apiWakeEvent(): WearFitService {
        return serviceEvent
    }

    fun apiAccount(): AccountService {
        return serviceAccount
    }

    fun apiUser(): UserService {
        return serviceUser
    }

    fun apiGuard(): GuardService {
        return serviceGuard
    }

    fun apiHealth(): HealthService {
        return serviceHealth
    }

    fun apiFriend(): FriendService {
        return serviceFriend
    }

    fun apiDevice(): DeviceService {
        return serviceDevice
    }

    fun apiSystem(): SystemService {
        return serviceSystem
    }

    fun apiHomePage(): WearFitService {
        return serviceHomePage
    }

    fun apiWakeReport(): HealthService {
        return serviceReport
    }

    fun apiAlpBind(): WearFitService {
        return serviceAlpBind
    }


    fun apiWakePay(): WearFitService {
        return serviceWakePay
    }

    fun apiErrorUp(): ErrorUpService {
        return serviceErrorUp
    }


    /**
     * Returns the SportService proxy stored in the field named retrofitSport.
     */
    fun apiSport(): SportService {
        return retrofitSport
    }


    fun apiBreath(): BreathService {
        return retrofitBreath
    }

    fun apiMedal(): MedalService {
        return serviceMedal
    }

    fun apiSchedule(): ScheduleService {
        return serviceSchedule
    }

    fun apiMall(): MallService {
        return serviceMall
    }


    /**
     * Builds a fresh client on every call, with a 60-second connect timeout and 30-second read and
     * write timeouts.
     */
    private fun getOkHttpClient(needErrorUp: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // Added first, so every request's URL is replaced by whatever Host.route returns for it
        // before the other interceptors run. The header, logger and error interceptors therefore
        // all see the routed URL.
        builder.addInterceptor { it.proceed(it.request().newBuilder().url(Host.route(it.request().url)).build()) }
        // Application interceptors run in the order they are added on the way out and in reverse
        // on the way back. The error interceptor, added last, sees each response before the logger
        // and header interceptors.
        builder.addInterceptor(InterceptorUtil.getHeadWakeInterceptor()).addInterceptor(
            InterceptorUtil.getLoggerInterceptor()
        ).addInterceptor(InterceptorUtil.getHandleErrorInterceptor())
        return builder.build()
    }


    fun apiWakeWeather(): WearFitService {
        return serviceWeather
    }


    fun apiWakeBase(): WearFitService {
        return serviceBase
    }

    /**
     * Same GuardService interface as apiGuard, but requests go to the member base URL.
     */
    fun apiMember(): GuardService {
        return serviceMember
    }
    /**
     * Requests go to the health-data base URL through retrofitReligion's separate client.
     */
    fun apiReligion(): ReligionService {
        return serviceReligion
    }
}
