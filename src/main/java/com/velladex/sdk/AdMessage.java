/*
 * Holds one pushed ad message read from a JSON object, with defaults in every field when the JSON
 * has no "msgid". The JSON constructor turns the "adType" string into an integer action code, adds
 * a scheme to the link if it has none, and gathers the icon and screenshot URLs into one list with
 * the icon first. getUncachedPictures checks that list against PictureManager to find images still
 * to fetch. putIntoIntent copies every field into Intent extras so another component can rebuild
 * the message. isValid reports whether a msgId was read.
 */
package com.velladex.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdMessage {
  private String msgId;
  private String title;
  private String content;
  private int actionType; // 动作类型,不同的动作对应着不同的处理方法
  private String number;
  private String link;
  private String size;
  private String version;
  private String author;
  private String category;
  private String detail;
  /**
   * Primitive flags: both stay false unless the JSON constructor reads them.
   */
  private boolean isRealName;
  private boolean isCanClearNotify;
  /**
   * Stays null unless the JSON has an "iconUrl" key; putIntoIntent passes it on as it is.
   */
  private String iconUrl;
  private ArrayList pictureUrls; // 所有图片的URL， icon为第0个图片
  private String city;
  private String area;
  /**
   * Parsed from a string value in the JSON; stays 0 when the key is absent or the text is not an
   * integer.
   */
  private int iconInstall;
  private String packageName;
  private String appName;

  /**
   * Sets the same defaults as the JSON constructor; it can only be called from inside this class.
   */
  private AdMessage() {
    msgId = "";
    title = "示例企业";
    content = "";
    actionType = 0;
    number = "";
    link = "http://www.sdkvendor.example";
    size = "";
    version = "";
    author = "";
    category = "";
    detail = "";

    pictureUrls = new ArrayList();

    city = "";
    area = "";
    iconInstall = 0;
    packageName = "";
    appName = "";
  }


  /**
   * Defaults are set first, so a JSON without "msgid" still leaves a fully set-up object that
   * isValid reports as invalid.
   */
  public AdMessage(JSONObject json) {
    msgId = "";
    title = "示例企业";
    content = "";
    actionType = 0;
    number = "";
    link = "http://www.sdkvendor.example";
    size = "";
    version = "";
    author = "";
    category = "";
    detail = "";

    pictureUrls = new ArrayList();

    city = "";
    area = "";
    iconInstall = 0;
    packageName = "";
    appName = "";

    // Example: {"title":"x"} returns here, keeping the default title and an empty msgId.
    if(!json.has("msgid"))
      return;


    // optString returns "" for missing keys, so from here on an absent key overwrites a default
    // such as title with an empty string.
    msgId = json.optString("msgid");
    title = json.optString("title");
    content = json.optString("content");
    String adType = json.optString("adType");

    packageName = json.optString("packagesName");
    appName = json.optString("appName");
    isRealName = json.optBoolean("isRealName");
    isCanClearNotify = json.optBoolean("isCanClearNotify");
    if(json.has("iconInstall")){
      try{
        // A non-numeric value such as "abc" throws inside parseInt; the exception is swallowed and
        // iconInstall stays 0.
        iconInstall = Integer.parseInt(json.optString("iconInstall"));
        SdkUtils.log("[AdMessage] iconInstall" + iconInstall);
      } catch(Exception e){

      }
    }
    if(json.has("iconUrl")){
      try{
        iconUrl = json.optString("iconUrl");
        SdkUtils.log("[AdMessage] iconInstall" + iconInstall);
      } catch(Exception e){

      }
    }

    // The match ignores case: "call"→1, "Web"→2, "DOWNLOAD"→3, "icon"→4, "AppDetail"→5. Any other
    // value, including a missing adType (""), gives 0.
    if(adType.equalsIgnoreCase("CALL"))
      actionType = 1;
    else if(adType.equalsIgnoreCase("WEB"))
      actionType = 2;
    else if(adType.equalsIgnoreCase("DOWNLOAD"))
      actionType = 3;
    else if (adType.equalsIgnoreCase("ICON"))
      actionType = 4;
    else if (adType.equalsIgnoreCase("APPDETAIL"))
      actionType = 5;
    else
      actionType = 0;
      
    number = json.optString("number");
    link = json.optString("link");
    if(!link.contains("://"))
      link = "http://" + link; 
    size = json.optString("size");
    version = json.optString("version");
    author = json.optString("author");
    category = json.optString("category");

    detail = json.optString("detail");

    // The icon is inserted at index 0 so that it comes before the screenshots; getUncachedPictures
    // reads index 0 first.
    String icon = json.optString("icon");
    if((icon != "") || (icon != null))
      pictureUrls.add(0, icon);

    String screenshots = json.optString("screenShot");
    if((screenshots != "") || (screenshots != null)) {
      // "screenShot" holds comma-separated URLs; empty pieces are skipped, so "a.png,,b.png" adds
      // a.png and b.png after the icon.
      String[] screenShots = screenshots.split(",");
      for (int i=0; i<screenShots.length; i++) {
        String sShot = screenShots[i];
        if(sShot.length() > 0) {
          SdkUtils.log("[AdMessage] screenShot " + (i+1) + sShot);
          pictureUrls.add(sShot);
        }
      }
    }

    city = json.optString("city");
    area = json.optString("area");

    SdkUtils.log("[AdMessage] constructor-1");
  }

  public final String getMsgId() {
    return msgId;
  }

  public final ArrayList getPictureUrls() {
    return pictureUrls;
  }

  /**
   * Returns null when the first URL is empty. Otherwise it returns every URL that PictureManager
   * does not report as present, which is an empty list when all of them are already stored.
   */
  public final ArrayList getUncachedPictures(Context context) {
    String url = (String) pictureUrls.get(0);
    if(url.length() > 0) {
      ArrayList uncachedPictureUrls = new ArrayList();

      for(int i=0; i<pictureUrls.size(); i++) {
        url = (String) pictureUrls.get(i);
        if(!PictureManager.getInstance().hasPicture(context, url)) {
          uncachedPictureUrls.add(url);
          SdkUtils.log("[AdMessage] Picture " + url + " need to get.");
        } else {
          SdkUtils.log("[AdMessage] Picture " + url + " no need to get.");
        }
      }

      return uncachedPictureUrls;
    }

    return null;
  }


  /**
   * Most extra keys match the JSON keys, but actionType goes under "action" and the picture list
   * goes under "PicturetUrl". Code that reads the intent must use these exact keys.
   */
  public final void putIntoIntent(Intent intent) {
    intent.putExtra("msgid", msgId);
    intent.putExtra("title", title);
    intent.putExtra("content", content);
    intent.putExtra("action", actionType);
    intent.putExtra("number", number);
    intent.putExtra("link", link);
    intent.putExtra("size", size);
    intent.putExtra("version", version);
    intent.putExtra("author", author);
    intent.putExtra("category", category);
    intent.putExtra("detail", detail);
    intent.putExtra("isRealName", isRealName);
    intent.putExtra("isCanClearNotify", isCanClearNotify);
    

    Bundle bundle = new Bundle();
    // A Bundle is used for the list because putStringArrayList is a Bundle method; putExtras then
    // merges it into the intent's extras.
    bundle.putStringArrayList("PicturetUrl", pictureUrls);
    intent.putExtras(bundle);

    intent.putExtra("city", city);
    intent.putExtra("area", area);
    intent.putExtra("iconInstall", iconInstall);
    intent.putExtra("iconUrl", iconUrl);
    intent.putExtra("packageName", packageName);
    intent.putExtra("appName", appName);
    
    SdkUtils.log("[AdMessage] setLaunchIntent.");
  }

  /**
   * Validity depends only on msgId being non-empty; no other field is checked.
   */
  public final boolean isValid() {
    boolean isValid = (msgId.length() > 0);
    SdkUtils.log("[AdMessage] Message is " + isValid + " valid.");
    return isValid;
  }

  public final String getCity() {
      return city;
  }

  public final boolean isRealName() {
    return this.isRealName;
  }
  
  public final String getArea() {
      return area;
  }

  public final String getBody() {
      return content;
  }

  public final String getTitle() {
      return title;
  }
}
