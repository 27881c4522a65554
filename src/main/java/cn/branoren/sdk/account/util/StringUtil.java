/*
 * Turns any object into text, writing null as the literal string null.
 */
package cn.branoren.sdk.account.util;

public class StringUtil {

  public static String getNotNullString(Object obj) {
    if (obj == null) return "null";
    else return obj.toString();
  }
}
