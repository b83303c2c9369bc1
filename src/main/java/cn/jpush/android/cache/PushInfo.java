package cn.jpush.android.cache;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import cn.jpush.android.codec.StringUtils;

/**
 * A message's page as the push service handles it: DispatchThread fetches the page (url) and its
 * resources, writes it to the device (localUrl) and shows the notification that opens it. An
 * in-app message's own PushInfo is its RichContent's message; onPrepare takes the message's
 * current values (update) and starts the DispatchThread.
 */
public final class PushInfo extends PushMessage {

	private static final long serialVersionUID = 1L;

	/** The rich content this page belongs to; null for a PushInfo made on its own. */
	public final RichContent content;

	/** 0: the page is shown (fetched first when needDownload); 1: a notification only. */
	public int showType;
	/** The one-character display flag; a page whose flag is empty or longer is not shown. */
	public String showFlag = "";
	/** Where the page is fetched from. */
	public String url;
	public boolean needDownload;
	/** The page is shown only when all its resources were fetched. */
	public boolean requireResources;
	/** The page's resources: names under the page URL's folder, or full URLs. */
	public ArrayList resources = new ArrayList();
	/** The page on the device. */
	public String localUrl;
	public boolean fullScreen;

	public PushInfo() {
		this(null);
	}

	PushInfo(RichContent content) {
		this.content = content;
	}

	/** Pages of local messages go to the app folder, others to the private one. */
	boolean useAppDir() {
		return isLocal();
	}

	/** Takes the owner's id, title and text and the rich content's page, resources and display. */
	void update() {
		if (content == null) {
			return;
		}
		InAppMessage owner = content.owner;
		msgId = owner.msgId;
		appKey = owner.appKey;
		title = owner.alertTitle;
		body = StringUtils.isEmpty(content.text) ? owner.body : content.text;
		description = content.summary;
		iconUrl = content.iconUrl;
		hasSound = owner.hasSound;
		setLocal(owner.isLocal());
		url = content.downloadUrl;
		needDownload = !StringUtils.isEmpty(url);
		localUrl = content.localPath;
		resources = content.resources == null ? new ArrayList() : content.resources;
		requireResources = content.hasResources;
		showFlag = content.style == null ? "" : content.style;
		showType = content.enabled ? 0 : 1;
	}

	@Override
	public void onPrepare(Context context) {
		update();
		new DispatchThread(this, context, this).start();
	}

	/** A page is read with its message: the content JSON goes to the owner. */
	@Override
	protected boolean parseFromJson(Context context, JSONObject jsonObject) {
		if (content == null) {
			return false;
		}
		boolean parsed = content.owner.parseFromJson(context, jsonObject);
		update();
		return parsed;
	}
}
