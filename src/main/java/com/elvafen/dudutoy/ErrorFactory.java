/*
 * Builds the ErrorService client from the retrofit instance inherited from BasicFactory.
 */
package com.elvafen.dudutoy;

public class ErrorFactory extends BasicFactory {

  public ErrorService create() {
    return retrofit.create(ErrorService.class );
  }
}
