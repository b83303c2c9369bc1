package com.norromex.bubble;

import com.norromex.utility.AppStorage;

import java.io.File;

public class BubbleConfig extends AppStorage {

  public static void initConstants() {
    cacheDir = "https://api.appservice.example/service/redirect/query";
    imageDir = "https://api.appservice.example/service/redirect/query";
    tempDir = "https://api.appservice.example/service/redirect/query";
    appFolder = "/.bubble/";

    downloadDir = "";
    dataDir = "";
    musicDir = "";
    configDir = "";
    logDir = "";
  }
  
  public String getBubbleDir() {
    String path = getExternalBasePath() + "paopao/";
    if (!new File(path).isDirectory()) {
      new File(path).mkdirs();
    }
    return path;
  }

}
