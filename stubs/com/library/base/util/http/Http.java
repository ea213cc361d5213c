/*
 * Stand-in for the app maker's base library (com.library.base), which is not served: Retrofit
 * APIs on one base URL, with headers sent on every request; Rx streams and Call callbacks run off
 * the main thread and answer on it.
 */
package com.library.base.util.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Http {
    private static final Map<String, String> headers = new ConcurrentHashMap<>();
    private static Retrofit retrofit;

    public static void init(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addCallAdapterFactory(new MainThreadRxFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static <T> T createApi(Class<T> api) {
        return retrofit.create(api);
    }

    public static void addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    /** RxJava2 calls made asynchronously, their results observed on the main thread. */
    private static class MainThreadRxFactory extends CallAdapter.Factory {
        private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createAsync();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            if (adapter == null) return null;
            return new CallAdapter<Object, Object>() {
                @Override public Type responseType() { return adapter.responseType(); }

                @Override public Object adapt(Call<Object> call) {
                    Object stream = adapter.adapt(call);
                    if (stream instanceof Observable) {
                        return ((Observable<?>) stream).observeOn(AndroidSchedulers.mainThread());
                    }
                    return stream;
                }
            };
        }
    }
}
