/*
 * Declares the Retrofit endpoint that posts a device error report as URL-encoded form fields and
 * parses the reply into StyleData, emitted as an RxJava Observable.
 */
package com.elvafen.dudutoy;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ErrorService {

  @FormUrlEncoded
  @POST("index.php?m=Home&c=Api&a=addError")
  Observable<StyleData> getObservable(
      @Field("cpu_abi") String cpu_abi,@Field("cpu_abi2") String cpu_abi2,@Field("version_name") String version_name,
      @Field("version_code") String version_code,@Field("api_level") String api_level,
      @Field("error_message") String error_message,@Field("ram_size") String ram_size
  );


}
