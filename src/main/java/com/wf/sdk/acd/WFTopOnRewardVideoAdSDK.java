/*
 * Wraps one AnyThink (com.anythink) rewarded video placement behind the WFACdAdapter callbacks.
 * The first constructor copies the app id, key and placement from a WFACDBean, initialises the ad
 * SDK, attaches one listener and registers an activity callback with WFSDK. loadAd stores the
 * place id and starts a load. A failed load is retried on the main-thread reloadHandler with
 * growing delays, and a successful load schedules a readiness recheck. showVideo plays a ready ad
 * and sets isPlayingVideo; a close, a play failure or the onStart check clears it.
 */
package com.wf.sdk.acd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.wf.sdk.WFSDK;
import com.wf.sdk.acd.acdbean.WFACDBean;
import com.wf.sdk.adaimpl.WFACdAdapter;
import com.wf.sdk.adaimpl.WFActivityCallbackAdapter;
import com.wf.sdk.itfaces.WFIActivityCallback;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.utils.WFLogUtil;

/**
 *topon 视频广告sdk
 */
public class WFTopOnRewardVideoAdSDK extends WFACdAdapter {
	/**
	 * Used to initialise the SDK, to create the ad object and as the host Activity in show.
	 */
	private Activity mContext;

	/**
	 * GameId starts as an empty string so that the TextUtils.isEmpty checks in initSdk and loadAcd
	 * catch a missing app id.
	 */
	private String GameId = "", appKey, rewardedPlacementId = "";

	private ATRewardVideoAd mRewardVideoAd ;

	private static final String TAG = WFTopOnRewardVideoAdSDK.class
			.getSimpleName();
	/**
	 * Set to true only in showVideo, after a ready check passes.
	 */
	private boolean isPlayingVideo;

	/**
	 * channelId is only logged. placeId is written by loadAd and passed to every onAcd* report
	 * made from the listener.
	 */
	private	String channelId,placeId;

	// 15 分钟后重新检查广告是否过期
	private long loadSuccessReloadTime =  60*60*1000/4;

	         public WFTopOnRewardVideoAdSDK(Activity context,WFACDBean acd) {
		        super();
				GameId=acd.getAppId();
			    appKey=acd.getAppKey();
				rewardedPlacementId=acd.getRewardedVideoPlaceId();
		       this.mContext =context;
	 
	         	channelId= WFSDK.getInstance().getSDKParams().getString("topOnChannelId");
	         	
			    // Must run after the field assignments above, because initSdk reads GameId, appKey
			    // and rewardedPlacementId.
			    initSdk(); 
				// Lets onStart notice a return to the game while isPlayingVideo is still true.
				WFSDK.getInstance().setActivityCallback(activityCallback);
	    }

	/**
	 * Skips initSdk, so mRewardVideoAd stays null. isReady then returns false, loadAcd reports
	 * "topOn rewardVideoAD is null" and showVideo reports a close.
	 */
	public WFTopOnRewardVideoAdSDK(Activity mContext) {
		this.mContext =mContext;
    	WFLogUtil.iT(TAG, "VideoAdSDK 构造方法初始化");
	 
	}



				@Override
				protected void initPermissionInfo() {
					 
				}
              private void initSdk(){
	   
		WFLogUtil.iT(TAG," 调用了初始化GameId="+GameId
					+"; appKey:"+appKey+"; rewardedPlacementId="+rewardedPlacementId+"; channelId="+channelId);
			// Returning here leaves mRewardVideoAd null, so later loads fail through the null
			// branch of loadAcd.
			if (TextUtils.isEmpty(GameId)) {
				WFLogUtil.iT( TAG, "GameId 为空，请检查配置数");
				return;
			}
		 ATSDK.init(mContext, GameId, appKey);
		 ATSDK.setChannel(WFSDK.getInstance().getCurrChannel()+"");
			// Network debug logging is switched on only when isTest() returns exactly 1.
			if (WFSDKParams.isTest() == 1) {
				ATSDK.setNetworkLogDebug(true);
			} 
			mRewardVideoAd = new ATRewardVideoAd(mContext, rewardedPlacementId);
			mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
	                    @Override
	                    public void onReward(ATAdInfo entity) {
	                        // Reward the user for watching the ad to completion.
	                    	WFLogUtil.iT(TAG,
	        						"onReward");
							// 渠道 15 的奖励在关闭时发放
							if(entity.getNetworkFirmId()!=15)
							{
								onAcdComplete(placeId);
							}
	                    }

	                    @Override
	                    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {// 		Video ad play successfully.
	        				WFLogUtil.iT(TAG,
	        						"onRewardedVideoAdPlayStart");

							onAcdStartPlay(placeId);
	        			 
	                    }

	                    @Override
	                    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {// 广告播放完毕
	        				WFLogUtil.iT(TAG,
	        						"onRewardedVideoAdPlayEnd");
							
	                    }


						@Override
						public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
							WFLogUtil.iT(TAG,
									"onRewardedVideoAdPlayFailed error："+adError.getDesc());
							// Reported as closed, as showVideo does for an ad that is not ready.
							isPlayingVideo = false;
							onAcdClose(placeId);
						}

						@Override
						public void onRewardedVideoAdClosed(ATAdInfo entity) {//广告被关闭   
							WFLogUtil.iT(TAG,
									"onRewardedVideoAdClosed , entity.getNetworkFirmId():"+entity.getNetworkFirmId());
							if(entity.getNetworkFirmId()==15)
							{
								onAcdComplete(placeId);
							}
							isPlayingVideo = false;
							onAcdClose(placeId);
						        

							
						}

						@Override
						public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
							WFLogUtil.iT(TAG,
									"onRewardedVideoAdPlayClicked");

						}

						@Override
						public void onRewardedVideoAdLoaded() {//广告加载成功
							WFLogUtil.iT(TAG,
									"onRewardedVideoAdLoaded");

							 
							 
							// After each success, a recheck is queued 900,000 ms later.
							onAcdLoadSuccess(placeId);
							reloadHandler.postDelayed( loadSuccessReloadRunable,
									loadSuccessReloadTime);
							
						}

						@Override
						public void onRewardedVideoAdFailed(AdError error) {//广告加载失败  
							WFLogUtil.iT(TAG,
									"onRewardedVideoAdFailed error："+error.getDesc());
	        				// Backoff per consecutive failure is 1, 2, 3, 5 and 10 minutes, 21
	        				// minutes in all. The sixth failure stops retrying and goes to the
	        				// rotation. Only loadAcdDirectly resets the count.
	        				reloadTime++;
							int reloadMin = 1;
							// Example: the third consecutive failure makes reloadTime 3, so the
							// retry is posted after 3*60*1000 = 180,000 ms.
							switch (reloadTime) {
								case 1:
									reloadMin = 1;
									break;
								case 2:
									reloadMin = 2;
									break;
								case 3:
									reloadMin = 3;
									break;
								case 4:
									reloadMin = 5;
									break;
								case 5:
									reloadMin = 10;
									break;

								default:
									break;
							}
							if( reloadTime<=5){
								reloadHandler.postDelayed(new Runnable() {// 间隔 reloadMin 分钟后重新加载
									@Override
									public void run() {
										loadAcd();
									} 
								}, reloadMin*60*1000);
							}else{
			        			WFLogUtil.iT(TAG,
			        					"重新加载次数达上线，停止加载");
								// reloadTime stays above 5 here, so no further retry is queued
								// until loadAcdDirectly sets it back to 0.
								onAcdLoadFail(placeId, error.getDesc());
							}
		        			
						}
	            });
		 
	}
	
	
	/**
	 * Shared by the first load and the backoff retries. It leaves reloadTime as it is, so each
	 * retry adds to the same failure count.
	 */
	private void loadAcd() {
		WFLogUtil.iT(TAG," loadAd "+" GameId = "+GameId+"  rewardedPlacementId="+rewardedPlacementId);
		if (TextUtils.isEmpty(GameId)) {
			WFLogUtil.iT(TAG, "GameId 为空，请检查配置数");
			onAcdLoadFail(placeId,  "GameId 为空，请检查配置数");
			return;
		}
		if (mRewardVideoAd!=null) {
			mRewardVideoAd.load();
		}else{
			onAcdLoadFail(placeId,  "topOn rewardVideoAD is null"); 
		}
		
	}


	@Override
	public boolean isReady(String adPlaceId) {
		boolean isReady = false;
		if (mRewardVideoAd != null)
   			isReady = mRewardVideoAd.isAdReady();
		
		
		WFLogUtil.iT(TAG, "isReady："+isReady);
		return isReady;
		
	}
	/**
	 * If the game comes back to the foreground and isPlayingVideo is still true 500 ms later (no
	 * close or play-failure callback arrived), the ad is reloaded and the flag is cleared.
	 */
	protected WFIActivityCallback activityCallback = new WFActivityCallbackAdapter() {
		
		@Override
		public void onStart() { 
			WFLogUtil.iT(TAG,"onStart isPlayingVideo:"+isPlayingVideo);
			if(isPlayingVideo ){
				reloadHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(isPlayingVideo ){
							WFLogUtil.iT(TAG,"loadAcdDirectly isPlayingVideo:"+isPlayingVideo);
		        			loadAcdDirectly();
		        			isPlayingVideo = false;
						}
					}
				}, 500);
			}
		}
		
		
		
	};
	  private int reloadTime = 0;
	/**
	 * Bound to the main looper, so the retries, the recheck and the onStart delay all run on the
	 * UI thread.
	 */
	Handler reloadHandler =new Handler(Looper.getMainLooper());

		/**
		 * If the ad is still ready, the recheck posts itself again for another 900,000 ms. If it
		 * has expired, a fresh load starts with the failure count reset. It does nothing when the
		 * ad object is null.
		 */
		private Runnable loadSuccessReloadRunable = new Runnable() {

			@Override
			public void run() {
				WFLogUtil.iT(TAG, "15分钟到了，重新检查isAdReady()");
				if (mRewardVideoAd != null) {
					if (!mRewardVideoAd.isAdReady()) {
						WFLogUtil.iT(TAG, "15分钟到了，广告过期了");
	        			loadAcdDirectly();
					}else{
						WFLogUtil.iT(TAG, "15分钟到了，广告没过期");
						reloadHandler.postDelayed(this,
								loadSuccessReloadTime);
						
					}
				}
			}
		};
		@Override
		public void loadAd(int acdType, int placeCount, final String adPlaceId) {
			// Stored before loading so that the listener callbacks report this place id.
			this.placeId = adPlaceId;
			loadAcdDirectly();
		}



		@Override
		public void loadAcdDirectly() {
			reloadTime = 0;
			loadAcd();
		}

		@Override
		public void showVideo(String adPlaceId) {
			// Cancels the pending recheck so it cannot reload while the ad is on screen. It is
			// queued again only on the next load success.
			reloadHandler.removeCallbacks(loadSuccessReloadRunable);
			boolean isAdReady = mRewardVideoAd != null && mRewardVideoAd.isAdReady();
			WFLogUtil.iT(TAG,"showVideo "+" mRewardVideoAd.isAdReady()："+isAdReady);
			if(isAdReady){
				isPlayingVideo = true;
				mRewardVideoAd.show(mContext);
			}else{
				WFLogUtil.iT(TAG, "广告未加载");
				// A missing ad is reported as a close, using the adPlaceId argument instead of the
				// stored field.
				onAcdClose(adPlaceId); 
			}
		}
}
