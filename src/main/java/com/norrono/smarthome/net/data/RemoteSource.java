/*
 * Builds, on first use, the RemoteService the repository calls. It uses an OkHttp client whose
 * interceptor adds authorization and client headers to each request, inside a Retrofit instance
 * that turns RemoteService.Api into calls on the io scheduler. The service is then cached, so the
 * first getRemoteService call fixes the base URL and client.
 */
package com.norrono.smarthome.net.data;

import com.norrono.smarthome.R;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.GlobalData;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The server side of the repository. The base URL is the setting R.string.server_url, or the
 * system property smarthome.server where one is given; each request carries the stored token.
 */
public class RemoteSource {
    /**
     * Null until the first getRemoteService call, then reused.
     */
    private RemoteService mRemoteService;

    public RemoteService getRemoteService() {
        if (mRemoteService == null) {
            String baseUrl = System.getProperty("smarthome.server",
                    GlobalData.getContext().getString(R.string.server_url));
            // The interceptor runs per request, so the token is read from preferences each time
            // and a newly stored token applies without rebuilding the client.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Authorization", "Bearer " + SharePrefrenceUtil.getString(GlobalData.getContext(), "token"))
                            .header("clientType", GlobalData.clientType)
                            .header("clientVersion", GlobalData.clientVersion)
                            .build()))
                    .build();
            // Scalars comes before Gson because Retrofit asks converters in order and Gson would
            // claim String bodies too.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            mRemoteService = new RemoteService(retrofit.create(RemoteService.Api.class));
        }
        return mRemoteService;
    }
}
