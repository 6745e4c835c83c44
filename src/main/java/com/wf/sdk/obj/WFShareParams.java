/*
 * Describes one share request: the target chosen by shareType, a title and text, an image given by
 * URL, local path or bytes, and a link. contentType says whether image or link content is meant.
 */
package com.wf.sdk.obj;

public class WFShareParams {

	// 朋友圈:TYPE_WX_Timeline 微信好友:TYPE_WX_AppMessage QQ空间:TYPE_QQ_ZONE qq好友:TYPE_QQ_ONE_FRIEND
	public static final String SHARE_TYPE_QQ_ONE_FRIEND = "TYPE_QQ_ONE_FRIEND";//qq好友
	public static final String SHARE_TYPE_QQ_ZONE = "TYPE_QQ_ZONE"; // qq空间
	/**
	 * shareType receives the string value, so code comparing it sees TYPE_WX_Timeline, not this
	 * constant's name.
	 */
	public static final String SHARE_TYPE_WX_FRIENDS = "TYPE_WX_Timeline"; // 微信朋友圈
	public static final String SHARE_TYPE_WX_ONE_FRIEND = "TYPE_WX_AppMessage"; // 微信好友
	
	/**
	 * contentType values are 1 for image content and 2 for link content; the setter does not
	 * reject other ints.
	 */
	public static final int contentType_Img = 1;
	public static final int contentType_Url = 2;
	

	private String title; // 标题
	private String content; // 内容
	
	private String imgUrl; // 图片链接地址
	private String imgLocalFullPath; // 图片本地完整路径
	/**
	 * The setter keeps the caller's array itself, so later changes to that array show through
	 * getImageByte.
	 */
	private byte[] imageByte; //预览图bytes
	private String targetUrl; // 目标链接地址
	private String shareType; // 分享类型
	/**
	 * Defaults to image content when setContentType is never called.
	 */
	private int contentType = contentType_Img; //内容类型    
	
	public String getContent() {
		return content;
	}
	public int getContentType() {
		return contentType;
	}
	public byte[] getImageByte() {
		return imageByte;
	}

	public String getImgLocalFullPath() {
		return imgLocalFullPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getShareType() {
		return shareType;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}
	public void setImgLocalFullPath(String imgLocalFullPath) {
		this.imgLocalFullPath = imgLocalFullPath;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
