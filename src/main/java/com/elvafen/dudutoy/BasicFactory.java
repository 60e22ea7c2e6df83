package com.elvafen.dudutoy;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance builds its own Retrofit, reading the server URL at construction time.
 */
public class BasicFactory {

  /**
   * Built once per factory against the app server, with Gson replies and RxJava 2 observables.
   */
  protected Retrofit retrofit = new Retrofit.Builder()
      .baseUrl(UrlManager.getServerUrl())
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build();
}
