package com.domaininstance.data.api;

import android.os.Handler;
import android.os.Looper;

import com.defencematrimony.R;
import com.google.gson.Gson;

import java.io.IOException;

import app.network.ResponseCallback;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitConnect {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static RetrofitConnect instance;
    private final Gson gson = new Gson();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** One client, so every request shares its connection pool and threads. */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RetrofitConnect getInstance() {
        if (instance == null) instance = new RetrofitConnect();
        return instance;
    }

    /**
     * Builds a new Retrofit and proxy on every call; only client, Gson and handler are shared. The
     * base url must end in "/" or Retrofit throws.
     */
    public ApiServices retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiServices.class);
    }

    /** Replies reach the callback on the main thread; an unreachable server is reported as error "1". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void AddToEnqueue(Call call, final ResponseCallback callback, final int requestCode) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A 2xx reply without a body, such as 204, is reported as error "204".
                if (response.isSuccessful() && response.body() != null) {
                    callback.onReceiveResult(requestCode, response);
                } else {
                    callback.onReceiveError(requestCode, String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Only I/O failures become "1". Any other throwable passes its message, or "null"
                // when it has none.
                callback.onReceiveError(requestCode, t instanceof IOException ? "1" : String.valueOf(t.getMessage()));
            }
        });
    }

    /** The message for an error that AddToEnqueue reports: "1" when the server cannot be reached. */
    public static int errorMessage(String error) {
        // Any other code, whether an HTTP status or a message, maps to service_fail.
        return "1".equals(error) ? R.string.network_msg : R.string.service_fail;
    }

    /** Parses a reply's body, a JSON string or an object already parsed, into the given model. */
    public <T> T dataConvertor(Response response, Class<T> model) {
        Object body = response.body();
        // A model read as another class is turned back into JSON first, so it still converts; a
        // null body gives null.
        return gson.fromJson(body instanceof String ? (String) body : gson.toJson(body), model);
    }
}
