/*
 * Holds the code and msg that Gson reads from the error endpoint's JSON reply.
 */
package com.elvafen.dudutoy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StyleData implements Serializable {

  @SerializedName("code") public int code=0;
  @SerializedName("msg") public String msg="";

}
