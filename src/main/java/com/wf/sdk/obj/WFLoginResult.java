/*
 * Holds the outcome of a login; userName, times and sign stay null or 0 until their setters run.
 */
package com.wf.sdk.obj;

public class WFLoginResult {
	private String uid;
	private String token;
	private String channel;
	private String userName;
	private String gameId;
	private long   times;
	private String sign;
	/**
	 * The argument order is uid, channel, token, gameId, which differs from the field order, so
	 * swapping the middle two arguments silently exchanges channel and token.
	 */
	public WFLoginResult(String uid,String channel,String token,String gameId){
		this.uid=uid;
		this.token=token;
		this.channel=channel;
		this.gameId=gameId;
	}
	
	public String getChannel() {
		return channel;
	}
	public String getUserName() {
		return userName;
	}
	public String getGameId() {
		return gameId;
	}
	public String getSign() {
		return sign;
	}
	public long getTimes() {
		return times;
	}
	public String getToken() {
		return token;
	}
	public String getUid() {
		return uid;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setTimes(long times) {
		this.times = times;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
