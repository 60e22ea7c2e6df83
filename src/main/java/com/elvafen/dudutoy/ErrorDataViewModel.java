/*
 * Sends one device and error report to the server as soon as an instance is built. The constructor
 * stores seven strings and calls fetchErrorData, which subscribes to the ErrorService form POST on
 * an IO thread and receives results on the Android main thread. A CompositeDisposable holds that
 * subscription until reset disposes it.
 */
package com.elvafen.dudutoy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Observable;

public class ErrorDataViewModel extends Observable {

  String cpuAbi;
  String cpuAbi2;
  String versionName;
  String versionCode;
  String apiLevel;
  String errorMessage;
  String ramSize;

  public ErrorDataViewModel(String cpuAbi, String cpuAbi2, String versionName, String versionCode,
      String apiLevel, String errorMessage, String ramSize) {

    this.cpuAbi=cpuAbi;
    this.cpuAbi2=cpuAbi2;
    this.versionName=versionName;
    this.versionCode=versionCode;
    this.apiLevel=apiLevel;
    this.errorMessage=errorMessage;
    this.ramSize=ramSize;

    fetchErrorData();
  }

  /**
   * Field initializers run before the constructor body, so this container already exists when the
   * constructor's call to fetchErrorData adds to it.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  private void fetchErrorData() {

    compositeDisposable.add(new ErrorFactory().create().getObservable(cpuAbi,cpuAbi2,versionName,versionCode,apiLevel,errorMessage,ramSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<StyleData>() {
                     @Override public void accept(@NonNull StyleData source) throws Exception {



                     }
                   },
            new Consumer<Throwable>() {
              @Override public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();

              }
            }));
  }


  /**
   * Leaves the field null afterwards; the null check in unSubscribeFromObservable lets reset run a
   * second time without failing.
   */
  public void reset() {
    unSubscribeFromObservable();
    compositeDisposable = null;
  }

  private void unSubscribeFromObservable() {
    if (compositeDisposable != null && !compositeDisposable.isDisposed()){
      compositeDisposable.dispose();
    }
  }
}
