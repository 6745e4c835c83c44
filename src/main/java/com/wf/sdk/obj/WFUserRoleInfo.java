/*
 * Collects a game role's state for reporting: identity, zone and server, level, power, guild, VIP
 * and currency data, plus callType. callType takes a code from the nested CallType class, where
 * EXIT_USER 4, JoinGroup 7, WorldChat 8 and CK_To_Store 11 are the codes not marked deprecated; no
 * constant uses 9 or 12. Setters store values unchecked, and toString formats most fields for
 * logging.
 */
package com.wf.sdk.obj;

import org.json.JSONArray;

/**
 * 
 * 游戏中用户的一些状态信息
 * 
 */
public class WFUserRoleInfo {
	
	/**
	 * A String kept separately from the int zoneId; this class derives neither from the other.
	 */
	private String originalZoneId;//区的原始ID
	private String originalServerId;
	private String gameName; // 当前登录的角色所在游戏名称
	/**
	 * An int set directly; setFriendlist does not update it from the list's length.
	 */
	private int friendCount; // 好友数量
	@Deprecated
	private long mainQuestNum; // 当前任务数量
	/**
	 * -1 means no call type has been set, since every CallType code is 0 or above.
	 */
	private int callType = -1; // 游戏调用的类型

	private String roleID; // 角色ID
	private String roleName; // 角色名称
	/**
	 * Held as a String, so levels 10 and 9 compare as text unless the caller parses them.
	 */
	private String roleLevel; // 角色等级
	/**
	 * An int, while zoneName and originalZoneId are Strings; all three are set independently.
	 */
	private int zoneId; // 区服务器id
	private String zoneName; // 区服务器名称
	private int serverID; // 服务器id
	private String serverName; // 服务器名称
	private long roleCTime; // 角色创建时间
	private long remainingSum; // 充值金额
	private String profession; // 角色职业
	private String professionid; // 角色职业ID
	private String gender; // 性别
	/**
	 * A long that may exceed int range; getPower caps it, while getPowerLongValue does not.
	 */
	private long power; // 战斗力
	@SuppressWarnings("unused")
	private int moneyNum;
	private int vip; // vip等级
	private int partyid; // 角色所属工会ID
	private String partyname; // 角色所属工会名字
	private int partyroleid; // 角色在工会中的职位ID
	private String partyrolename; // 角色在工会中的职位名称
	/**
	 * The setter stores the caller's JSONArray itself, so later edits to that array are visible
	 * here.
	 */
	private JSONArray  balance; // 代表游戏币数量
	private JSONArray friendlist;
	
	
	/**
	 * Returns -1 until setCallType is called.
	 */
	public int getCallType() {
		return callType;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * Still readable, and printed by toString, even though the field is deprecated.
	 */
	public long getMainQuestNum() {
		return mainQuestNum;
	}

	/**
	 * 区编号
	 * @return
	 */
	public String getOriginalZoneId() {
		return originalZoneId;
	}

	public String getOriginalServerId() {
		return originalServerId;
	}

	public int getPartyid() {
		return partyid;
	}

	public String getPartyname() {
		return partyname;
	}

	/**
	 * Caps the value at Integer.MAX_VALUE: 3,000,000,000 returns 2,147,483,647, while negative
	 * values pass through unchanged.
	 */
	public long getPower() {
		return power <= Integer.MAX_VALUE ? power : Integer.MAX_VALUE;
	}

	/**
	 * 以long值返回
	 * @return
	 */
	public long getPowerLongValue() {
		// Uncapped, so 3,000,000,000 comes back exactly as stored.
		return power;
	}
	
	public String getProfession() {
		return profession;
	}

	public String getProfessionid() {
		return professionid;
	}

	public long getRemainingSum() {
		return remainingSum;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public int getVip() {
		return vip;
	}

	public int getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setBalance(JSONArray balance) {
		this.balance = balance;
	}

	/**
	 * Takes a CallType code; nothing here rejects other values.
	 */
	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public void setFriendlist(JSONArray friendlist) {
		this.friendlist = friendlist;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMainQuestNum(long mainQuestNum) {
		
		this.mainQuestNum = mainQuestNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	/**
	 * 区编号
	 */
	public void setOriginalZoneId(String originalZoneId) {
		this.originalZoneId = originalZoneId;
	}

	public void setOriginalServerId(String originalServerId) {
		this.originalServerId = originalServerId;
	}

	public void setPartyid(int partyid) {
		this.partyid = partyid;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public void setPartyroleid(int partyroleid) {
		this.partyroleid = partyroleid;
	}

	public void setPartyrolename(String partyrolename) {
		this.partyrolename = partyrolename;
	}

	/**
	 * Any long is accepted; only getPower applies the int cap.
	 */
	public void setPower(long power) {
		this.power = power;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setProfessionid(String professionid) {
		this.professionid = professionid;
	}

	public void setRemainingSum(long remainingSum) {
		this.remainingSum = remainingSum;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	/**
	 * Labels the output UserExtraData and prints power uncapped. It leaves out balance,
	 * friendlist, moneyNum, partyroleid and partyrolename, so those never appear in this string.
	 */
	@Override
	public String toString() {
		return "UserExtraData [roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", zoneId="
				+ zoneId + ", zoneName=" + zoneName + ", serverID=" + serverID + ", serverName=" + serverName
				+ ", gameName=" + gameName + ", roleCTime=" + roleCTime + ", remainingSum=" + remainingSum
				+ ", professionid=" + professionid + ", profession=" + profession + ", gender=" + gender + ", power="
				+ power + ", vip=" + vip + ", partyid=" + partyid + ", partyname=" + partyname + ", friendCount="
				+ friendCount + ", mainQuestNum=" + mainQuestNum + ", originalZoneId=" + originalZoneId
				+ ", originalServerId=" + originalServerId + ", callType=" + callType +"]";
	}
	
	/**
	 * 业务类型
	 */
	public static class CallType{
		/** 
		 * 进入游戏
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int ENTER_GAME = 0;
		/** 
		 * 等级变化
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int LEVEL_CHANGES = 1;
		/** 
		 * 新手引导完成
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int TUTORIAL_COMPLETION = 2;
		/** 
		 * 角色创建
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int CREATE_ROLE = 3;
		/** 
		 * 退出用户
		 */
		public static final int EXIT_USER = 4;
		/** 
		 * 解锁牢房
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int Unlock_Cell = 5;
		/** 
		 * 解锁衙门
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int Unlock_Yamen = 6;
		/** 
		 * 参与打杀积分赛
		 */
		public static final int JoinGroup = 7;
		/** 
		 * 世界聊天
		 */
		public static final int WorldChat = 8;
		/** 
		 * 重要等级
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int IMPORTANT_LEVEL = 10;
		/** 
		 * 记录游戏购买金币时，用户身上的金币值
		 */
		public static final int CK_To_Store = 11;
		/** 
		 * 主线任务
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int MainQuest = 13;
		/** 
		 * 首章完成
		 * @deprecated 该类型不再使用
		 */
		@Deprecated
		public static final int FisrtChapter = 14;
	}
}
