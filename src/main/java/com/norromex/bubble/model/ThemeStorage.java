/*
 * Keeps the app's theme lists: packaged themes from assets, hot themes from a saved online JSON
 * file, and downloaded themes from a local JSON file. reload reads all three sources again and
 * merges them into themes in a fixed order, with no duplicate names, then posts a notification.
 * download moves a theme into the downloaded list, writes that list to disk with saveLocal, and
 * then reloads. getInstance builds one shared instance on first use.
 */
package com.norromex.bubble.model;

import android.content.res.AssetManager;
import android.util.Log;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.BubbleConfig;
import com.norromex.utility.FileUtils;
import com.norromex.utility.JsonUtils;
import com.norromex.utility.NotificationCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ThemeStorage {

	/**
	 * Merged list built by reload, with one theme per name; findByName searches only this list.
	 */
	public List themes;

	public List hot;
	public List downloaded;
	public List packaged;

	/////////////////////////////////////

	public static final SimpleDateFormat dateFormat		= new SimpleDateFormat("yyyy-MM-dd");


	static ThemeStorage instance = null;
	/**
	 * Builds and loads the instance on the first call; later calls return that instance until
	 * freeInstance.
	 */
	public static ThemeStorage getInstance() {
		if (instance == null) {
			instance = new ThemeStorage();
			instance.reload();
			Log.e("life", "DalXuansStorage.initInstance()");
		}
		return instance;
	}
	/**
	 * Drops the instance, so the next getInstance reads every source again.
	 */
	public static void freeInstance() {
		instance = null;
		Log.e("life", "DalXuansStorage.freeInstance()");
	}
	
	/////////////////////////////////////

	public Theme findByName(String name) {
		// Returns the first theme in themes with this baseName, or null when none matches.
		Theme result = null;

		for (Object xuanAsObj : themes) {
			Theme theme = (Theme)xuanAsObj;
			if (theme.baseName.equals(name)) {
				result = theme;
				break;
			}
		}

		return result;
	}

	/////////////////////////////////////

	public void download(Theme theme) {
		// HOT copies no files here, and PACKAGED copies each background asset into the bubble
		// directory. Any other source returns without saving or reloading.
		switch (theme.source) {
			case HOT:
				break;

			case PACKAGED:
				//load to local
				for (int i = 0; i < theme.bgCount; i++) {
					String fname = theme.baseName + "_" + i + ".png";
					String fpath = ((BubbleConfig) AppDelegate.getInstance().config).getBubbleDir() + fname;

					FileUtils.copyAsset(AppDelegate.getInstance(), fname, fpath);
				}
				break;

			default:
				return;
		}

		// contains compares by identity, since Theme does not override equals, so only this exact
		// object counts as already present.
		if (!downloaded.contains(theme)) {
			theme.source = ThemeSource.DOWNLOADED;

			//and insert to the first
			downloaded.add(0, theme);
		}

		// Saves before reload because reload rebuilds downloaded from the file that saveLocal
		// writes; in the other order the new entry would be lost.
		saveLocal();

		// After reload every list holds newly parsed Theme objects, so the caller's theme is no
		// longer one of them.
		reload();
	}

	/////////////////////////////////////
	//local

	public String getLocalFile() {
		return AppDelegate.getInstance().config.getExternalBasePath() + "localXuans.json";
	}

	public void saveLocal() {
		// downloaded is null until loadDownloaded has run, and nothing is written in that case.
		if (downloaded == null) {
			return;
		}

		String fpath = getLocalFile();

		try {
			List<Map> localItems = new ArrayList<Map>();

			for (Object xuanAsObj : downloaded) {
				Theme theme = (Theme)xuanAsObj;
				Map themeAsMap = theme.toMap();
				if (themeAsMap != null) {
					localItems.add(themeAsMap);
				}
			}

			// Writes a JSON array of toMap results, the format loadDownloaded reads back; any
			// exception is logged and swallowed.
			String jsonString = JsonUtils.toJsonCompatible(localItems).toString();
			FileUtils.writeStringToFile(fpath, jsonString);
		}
		catch (Exception e) {
			Log.e("DalXuansStorage", "save");
			return;
		}
	}

	/////////////////////////////////////
	//access to assets/bubbles.json

	public void loadPackaged() {
		// Starts a fresh list on each call; if the asset is missing or has no items list, packaged
		// stays empty.
		packaged = new ArrayList<Theme>();

		String jsonString = "";
		//parse assets/bubbles.json
		try {
			AssetManager assetManager = AppDelegate.getInstance().getAssets();
			InputStream istr = assetManager.open("bubbles.json");
			jsonString = FileUtils.readText(istr);
			istr.close();
		}
		catch (Exception e) {
			//ignore
			e.printStackTrace();
		}

		Map jsonMap = JsonUtils.parseJsonMap(jsonString);
		if (jsonMap == null ||
			!(jsonMap instanceof Map) ||
			jsonMap.get("items") == null ||
			!(jsonMap.get("items") instanceof List)) {
			// no usable items, nothing to load
		} else {
			List packageItems = (List) jsonMap.get("items");
	
			/////////////////////////////////////
			if (packageItems != null) {
				int n = packageItems.size();
	
				Theme theme;
				for (int i = 0; i < n; i++) {
					Object obj = packageItems.get(i);
					if (obj instanceof Map) {
						theme = Theme.fromPackaged((Map)obj);
						// Entries that parse rejects are added as null, and reload skips them.
						packaged.add(theme);
						if (theme != null && AppDelegate.getInstance().config.debug) {
							Log.d("XuanTypes", "loaded packed: " + theme.baseName);
						}
					}
				}
			}
		}
	}

	/////////////////////////////////////
	//access to online items

	public void loadHot() {
		hot = new ArrayList<Theme>();

		String fpath = AppDelegate.getInstance().config.getOnlineJsonPath();
		String jsonString = "";
		//parse the saved online json
		try {
			FileInputStream instream = new FileInputStream(fpath);
			jsonString = FileUtils.readText(instream);
			instream.close();
		}
		catch (Exception e) {
			//ignore
			e.printStackTrace();
		}

		Map jsonMap = JsonUtils.parseJsonMap(jsonString);
		// A file that cannot be read or parsed leaves hot empty.
		if (jsonMap == null ||
			!(jsonMap instanceof Map)) {
			return;
		}

			String urlBase = "";
			// urlBase stays empty when the file has no string urlBase.
			if (jsonMap.get("urlBase") != null && jsonMap.get("urlBase") instanceof String) {
				urlBase = (String) jsonMap.get("urlBase");
			}
			
			if (jsonMap.get("items") != null && jsonMap.get("items") instanceof List) {
				List onlineItems = (List) jsonMap.get("items");
				
					if (onlineItems != null) {
						int n = onlineItems.size();
	
						Theme theme;
						for (int i = 0; i < n; i++) {
							Object obj = onlineItems.get(i);
							if (obj instanceof Map) {
								theme = Theme.fromHot(urlBase, (Map)obj);
								hot.add(theme);
								if (theme != null && AppDelegate.getInstance().config.debug) {
									Log.d("XuanTypes", "loaded hot: " + theme.baseName);
								}
							}
						}
					}
				
			}

	}

	public void loadDownloaded() {
		// With no local file there are no downloaded themes. A read or parse error is printed, and
		// any entries added before it stay.
		downloaded = new ArrayList<Theme>();

		String fpath = getLocalFile();
		if (!new File(fpath).exists()) {
			return;
		}
		
		try {
			String jsonString = FileUtils.readFileToString(fpath);
			JSONArray json = new JSONArray(jsonString);
			List jsonList = JsonUtils.toList(json);
			
			if (jsonList != null) {
				int n = jsonList.size();
	
				Theme theme;
				for (int i = 0; i < n; i++) {
					Object obj = jsonList.get(i);
					if (obj instanceof Map) {
						theme = Theme.fromDownloaded((Map)obj);
						// Null results from rejected entries are kept, as in loadPackaged.
						downloaded.add(theme);
						if (theme != null && AppDelegate.getInstance().config.debug) {
							Log.d("XuanTypes", "loaded local: " + theme.baseName);
						}
					}
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
			

	}

	//////////////////////////////////////////////////

	public void reload() {
		//将拿到的数据，
		//构造Theme对象
		//组合
		//  顺序 （hot置顶， downloaded， hot， packaged）
		//  去重
		//触发通知

		HashMap keyMap = new HashMap<String, Theme>();

		// Each loader replaces its list, so reload always works from what is in storage and assets
		// at that moment.
		themes = new ArrayList<Theme>();
		loadPackaged();
		loadHot();
		loadDownloaded();

		/////////////////////////////////////
		//hot
		//first, top

		for (int i = 0; i < hot.size(); i++) {
			Theme theme = (Theme)hot.get(i);
			if (theme == null ||
					theme.top != 1 ||
					keyMap.containsKey(theme.baseName)) {
				continue;
			}

			themes.add(theme);
			keyMap.put(theme.baseName, theme);
		}

		/////////////////////////////////////
		//downloaded

		for (int i = 0; i < downloaded.size(); i++) {
			// keyMap keeps the first theme for each baseName: if "a" is both a top hot theme and
			// downloaded, only the hot copy is listed.
			Theme theme = (Theme)downloaded.get(i);
			if (theme == null) {
				continue;
			}
			// Pass 2: downloaded themes, but only unlocked ones. An unlocked name can appear only
			// through pass 1 or this pass.
			if (AppDelegate.isUnlocked(theme.baseName) &&
				!keyMap.containsKey(theme.baseName)) {
				themes.add(theme);
				keyMap.put(theme.baseName, theme);
			}
		}

		//hot
		//others

		for (int i = 0; i < hot.size(); i++) {
			Theme theme = (Theme)hot.get(i);
			if (theme == null) {
				continue;
			}
			// Pass 3: the other hot themes, but only those that are not unlocked.
			if (AppDelegate.isUnlocked(theme.baseName) ||
				keyMap.containsKey(theme.baseName)) {
				continue;
			}
			themes.add(theme);
			keyMap.put(theme.baseName, theme);
		}

		//packaged

		for (int i = 0; i < packaged.size(); i++) {
			// Pass 4: packaged themes that are not unlocked and not already listed.
			Theme theme = (Theme)packaged.get(i);
			if (theme == null) {
				continue;
			}

			//if unlocked, or already added(hot top)
			if (AppDelegate.isUnlocked(theme.baseName) ||
				keyMap.containsKey(theme.baseName)) {
				continue;
			}

			themes.add(theme);
			keyMap.put(theme.baseName, theme);
		}

		/////////////////////////////////////

		NotificationCenter.getInstance().postNotification("NC_ALL_XUANS_UPDATED", null);
	}
	}
