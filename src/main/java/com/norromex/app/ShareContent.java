/*
 * Mutable holder for a share's title, message, link and image, each settable directly or through
 * its setter, and bound to one activity at construction.
 */
package com.norromex.app;

class ShareContent {
	public String title;
	public String message;
	public String link;
	public String image;
	
	final AdableFragmentActivity activity;
	
    public ShareContent(AdableFragmentActivity activity) {
    	this.activity = activity;
    }
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setMessage(String message){
		this.message = message;
	}
	
	public void setLink(String link){
		this.link = link;
	}

	public void setImage(String image){
		this.image = image;
	}

}
