/*
 * Declares an empty package-private class with no members.
 */
package com.elvafen.dudutoy;

class StringUtils {

}
