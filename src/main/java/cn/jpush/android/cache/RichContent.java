package cn.jpush.android.cache;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The rich part of an in-app message (InAppMessage.parseFromJson fills it): texts, link, icon and
 * picture, the page (a local file or a URL to fetch it from) with its resources, and how the page
 * is shown (message, a PushInfo the push service dispatches when the page must be fetched).
 */
public final class RichContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The message this content belongs to. */
	public final InAppMessage owner;

	/** The page as the push service dispatches it (see PushInfo). */
	public final PushInfo message;

	public String text;
	public String link;
	public String summary;
	public String extra;
	public boolean enabled;
	public String style;
	public String extraText;
	public String iconUrl;
	public String imageUrl;
	public boolean hasResources;
	public ArrayList resources = new ArrayList();
	/** A page already on the device. */
	public String localPath;
	/** Where the page is fetched from. */
	public String downloadUrl;

	/** The downloaded icon and picture (SingleTask), or "". */
	public String iconPath = "";
	public String imagePath = "";

	RichContent(InAppMessage owner) {
		this.owner = owner;
		this.message = new PushInfo(this);
	}
}
