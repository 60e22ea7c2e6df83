/*
 * Persists one VIP flag in the private shared preferences file named by shareName; saveIsVip
 * writes it synchronously with commit, and getIsVip returns false until a value is saved.
 */
package com.elvafen.dudutoy;

import android.content.Context;

public class LocalStore {

  String shareName="duduToy";
  String isVipTag="isVip";

  Context context;
  public LocalStore(Context context) {
    this.context=context;

  }

  public void saveIsVip(boolean isVip){
    context.getSharedPreferences(shareName,Context.MODE_PRIVATE)
        .edit()
        .putBoolean(isVipTag,isVip)
        .commit();
  }

  public boolean getIsVip(){
        return context.getSharedPreferences(shareName,Context.MODE_PRIVATE).getBoolean(isVipTag,false);
  }


}
