package com.evvara.common.network.interceptor;

import android.text.TextUtils;

import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.UserDao;
import com.google.gson.JsonObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/** The OkHttp interceptors every backend client uses: session header, error mapping, logging. */
public class InterceptorUtil {

    /** Adds the logged-in user's session token as the "token" header. */
    public static Interceptor getHeadWakeInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            String token = UserDao.getToken();
            if (!TextUtils.isEmpty(token)) builder.header("token", token);
            return chain.proceed(builder.build());
        };
    }

    /**
     * Turns an HTTP error status into an HTTP 200 envelope {"code":status,"msg":reason}, so callers
     * get it as a failed BaseResult.
     */
    public static Interceptor getHandleErrorInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());
            if (response.isSuccessful()) return response;
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", response.code());
            envelope.addProperty("msg", TextUtils.isEmpty(response.message()) ? "HTTP " + response.code() : response.message());
            response.close();
            return response.newBuilder().code(200).message("OK")
                    .body(ResponseBody.create(envelope.toString(), MediaType.get("application/json"))).build();
        };
    }

    public static Interceptor getLoggerInterceptor() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(message -> LogUtils.d("OKHTTP", message));
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logger;
    }
}
