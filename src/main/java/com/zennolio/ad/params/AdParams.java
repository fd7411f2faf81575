/*
 * Mutable holder for one ad request's settings, each with a plain getter and setter. It covers the
 * unit, agent and site ids, image and express view sizes, deep link support, reward details, ad
 * count and native type. SplashAD reads the code id, deep link flag, image size and the agent and
 * site ids; the other fields are only stored here. Unset fields keep Java defaults, so a fresh
 * instance gives a null code id, false deep link and a 0 by 0 image size.
 */
package com.zennolio.ad.params;

public class AdParams {

    /**
     * The type constants overlap. TYPE_VERTICAL and TYPE_BANNER are both 1, and TYPE_HORIZONTAL
     * and TYPE_INTERACTION_AD are both 2, so a value alone cannot tell which of a pair was meant.
     */
    public static final int TYPE_VERTICAL= 1;
    public static final int     TYPE_HORIZONTAL= 2;
    public static final int TYPE_INTERACTION_AD= 2;
    public static final  int TYPE_BANNER= 1;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_CACHED_SPLASH = 4;
    public static final int TYPE_FEED = 5;
    public static final int TYPE_REWARD_VIDEO = 7;
    public static final int TYPE_FULL_SCREEN_VIDEO = 8;
    public static final int TYPE_DRAW_FEED = 9;
    /**
     * SplashAD logs this as ad_agent_id and does not put it in the ad request.
     */
    private String ad_agent_id;
    private String ad_site_id;
    /**
     * Read through isSupportDeepLink and written through setSupportDeepLink, the usual bean naming
     * for a boolean.
     */
    private boolean isSupportDeepLink;
    private float expressViewWidth;
    private float expressViewHeight;
    /**
     * SplashAD sends this as the ad slot id and also logs it as ad_unit_id.
     */
    private String codeId;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private String userID;
    private int orientation;
    //激励视频
    private String rewardName;
    private int rewardAmount;
    private String mediaExtra;
    //广告个数
    private int adCount;
    //原生
    private int nativeAdType;


    public String getAd_agent_id() {
        return ad_agent_id;
    }

    public void setAd_agent_id(String ad_agent_id) {
        this.ad_agent_id = ad_agent_id;
    }

    public String getAd_site_id() {
        return ad_site_id;
    }

    public void setAd_site_id(String ad_site_id) {
        this.ad_site_id = ad_site_id;
    }

    public boolean isSupportDeepLink() {
        return isSupportDeepLink;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        isSupportDeepLink = supportDeepLink;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public void setImageAcceptedWidth(int imageAcceptedWidth) {
        this.imageAcceptedWidth = imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public void setImageAcceptedHeight(int imageAcceptedHeight) {
        this.imageAcceptedHeight = imageAcceptedHeight;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Sets both sides at once. SplashAD passes them to setImageAcceptedSize on the AdSlot builder.
     */
    public void setImageAcceptedSize(int imageAcceptedWidth,int imageAcceptedHeight){
        this.imageAcceptedWidth = imageAcceptedWidth;
        this.imageAcceptedHeight = imageAcceptedHeight;
    }

    public void setRewardName(String rewardName){
        this.rewardName = rewardName;
    }

    public String getRewardName(){
        return rewardName;
    }

    public void setRewardAmount(int rewardAmount){
        this.rewardAmount = rewardAmount;

    }

    public int getRewardAmount(){
        return rewardAmount;
    }

    public void setMediaExtra(String mediaExtra){
        this.mediaExtra = mediaExtra;
    }

    public String getMediaExtra(){
        return mediaExtra;
    }

    public void setAdCount(int adCount){
        this.adCount = adCount;
    }

    public int getAdCount(){
        return adCount;
    }

    /**
     * Sets both express view sides together, the same as calling the two separate setters.
     */
    public void setExpressViewAcceptedSize(float expressViewWidth ,float expressViewHeight){
        this.expressViewWidth = expressViewWidth;
        this.expressViewHeight = expressViewHeight;
    }

    public void setNativeAdType(int nativeAdType){
        this.nativeAdType = nativeAdType;

    }

    public int getNativeAdType(){
        return nativeAdType;
    }
}
