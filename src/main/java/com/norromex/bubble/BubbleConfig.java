/*
 * Fills the storage base class's static endpoints, folder name and keys, and provides the app's
 * working folder under the external base path.
 */
package com.norromex.bubble;

import com.norromex.utility.AppStorage;

import java.io.File;

public class BubbleConfig extends AppStorage {

  /**
   * Must run before any code reads these statics, which is why AppDelegate calls it first in
   * onCreate.
   */
  public static void initConstants() {
    updateCheckUrl = "https://api.appservice.example/service/redirect/query";
    configUrl = "https://api.appservice.example/service/redirect/query";
    onlineDataUrl = "https://api.appservice.example/service/redirect/query";
    appFolder = "/.bubble/";

    offerWallKey = "";
    weChatAppId = "";
    musicDir = "";
    gdtAppId = "";
    gdtPositionId = "";
  }
  
  /**
   * Appends a fixed subfolder to getExternalBasePath and creates any missing folders with mkdirs;
   * the mkdirs result is not checked before the path is returned.
   */
  public String getBubbleDir() {
    String path = getExternalBasePath() + "paopao/";
    if (!new File(path).isDirectory()) {
      new File(path).mkdirs();
    }
    return path;
  }

}
