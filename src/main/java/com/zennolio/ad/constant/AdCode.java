/*
 * Holds the integer event codes for each ad format as public static constants, one block per
 * format: splash, banner, banner express, full-screen video, reward video, express draw feed,
 * interaction and native. Each block owns its own numeric band, from 5xxx for splash up to 12xxx
 * for native, and no two constants share a value, so a single int identifies both the format and
 * the event. The class carries no state or behaviour beyond these values.
 */
package com.zennolio.ad.constant;

public class AdCode {
    /**
     * Banner codes run without gaps from 6020 to 6032, thirteen values; the last three cover the
     * dislike selection, its cancel, and the case where the combined ad has no banner.
     */
    public static final int CODE_BANNER_AD_ONERROR                     = 6020;        // Banner 广告加载失败
    public static final int CODE_BANNER_AD_LOAD                        = 6021;        // Banner 广告加载成功回调
    public static final int CODE_BANNER_AD_CLICKED                     = 6022;        // Banner 广告被点击
    public static final int CODE_BANNER_AD_SHOW                        = 6023;        // Banner 广告被展示
    public static final int CODE_BANNER_AD_IDLE                        = 6024;        // Banner 空闲状态
    public static final int CODE_BANNER_AD_DOWNLOAD_ACTIVE             = 6025;        // Banner 下载中
    public static final int CODE_BANNER_AD_DOWNLOAD_PAUSED             = 6026;        // Banner 下载暂停
    public static final int CODE_BANNER_AD_DOWNLOAD_FAILED             = 6027;        // Banner 下载失败
    public static final int CODE_BANNER_AD_INSTALLED                   = 6028;        // Banner 安装
    public static final int CODE_BANNER_AD_DOWNLOAD_FINISHED           = 6029;        // Banner 下载完成
    public static final int CODE_BANNER_AD_DISLIKE_SELECTED            = 6030;        // Banner 点击 X
    public static final int CODE_BANNER_AD_DISLIKE_CANCEL              = 6031;        // Banner 关闭广告
    public static final int CODE_BANNER_AD_HAVE_NOT                    = 6032;        // 该组合广告 没有Banner广告

    /**
     * Banner express codes sit in a separate band, 11083 to 11095, so they never collide with the
     * plain banner codes above even though both blocks describe banner events; unlike the plain
     * banner block, this one adds render fail and render success codes.
     */
    public static final int CODE_BANNEREXPRESS_AD_ERROR                = 11083;       // Banner 广告加载失败
    public static final int CODE_BANNEREXPRESS_AD_HAVE_NOT             = 11084;       // 该组合广告 没有Banner广告
    public static final int CODE_BANNEREXPRESS_AD_CLICKED              = 11085;       // Banner广告 点击回调
    public static final int CODE_BANNEREXPRESS_AD_ADSHOW               = 11086;       // Banner广告 展示回调
    public static final int CODE_BANNEREXPRESS_AD_RENDERFAIL           = 11087;       // Banner广告渲染失败回调
    public static final int CODE_BANNEREXPRESS_AD_RENDERSUCCESS        = 11088;       // Banner广告渲染成功回调
    public static final int CODE_BANNEREXPRESS_AD_IDLE                 = 11089;       // Banner广告空闲状态
    public static final int CODE_BANNEREXPRESS_AD_DOWNLOADACTIVE       = 11090;       // Banner广告 下载中
    public static final int CODE_BANNEREXPRESS_AD_DOWNLOADPAUSED       = 11091;       // Banner广告 下载暂停
    public static final int CODE_BANNEREXPRESS_AD_DOWNLOADFAILED       = 11092;       // Banner广告 下载失败
    public static final int CODE_BANNEREXPRESS_AD_INSTALLED            = 11093;       // Banner广告 安装
    public static final int CODE_BANNEREXPRESS_AD_DOWNLOADFINISHED     = 11094;       // Banner广告 下载完成
    public static final int CODE_BANNEREXPRESS_AD_DISLIKE              = 11095;       // Banner广告 点击 X

    /**
     * Full-screen video codes fill 7032 to 7039 with no gaps; loaded (7033) and cached (7039) are
     * separate values, so a check for one does not match the other.
     */
    public static final int CODE_FULLVIDEO_AD_LOAD_ERROR               = 7032;        // 全屏视频广告加载失败
    public static final int CODE_FULLVIDEO_AD_LOADED                   = 7033;        // 全屏视频广告加载成功
    public static final int CODE_FULLVIDEO_AD_SHOW                     = 7034;        // 全屏视频广告展示
    public static final int CODE_FULLVIDEO_AD_BARCLICK                 = 7035;        // 全屏视频广告 本视频有下载类广告
    public static final int CODE_FULLVIDEO_AD_CLOSE                    = 7036;        // 全屏视频广告 关闭按钮时触发该回调
    public static final int CODE_FULLVIDEO_AD_COMPLETE                 = 7037;        // 全屏视频广告播放完毕时触发该回调
    public static final int CODE_FULLVIDEO_AD_SKIPPED                  = 7038;        // 全屏视频广告点击跳过
    public static final int CODE_FULLVIDEO_AD_CACHED                   = 7039;        // 全屏视频广告已缓存,可播放

    /**
     * Reward video codes fill 8040 to 8055, sixteen values in declaration order; load error 8040
     * and the general error 8047 are distinct, as are cached 8041 and loaded 8042.
     */
    public static final int CODE_REWARDVIDEO_AD_LOAD_ERROR             = 8040;        // 激励视频广告加载失败
    public static final int CODE_REWARDVIDEO_AD_CACHED                 = 8041;        // 激励视频广告已缓存
    public static final int CODE_REWARDVIDEO_AD_LOADED                 = 8042;        // 激励视频广告加载成功
    public static final int CODE_REWARDVIDEO_AD_SHOW                   = 8043;        // 激励视频广告展示
    public static final int CODE_REWARDVIDEO_AD_BAR_CLICK              = 8044;        // 激励视频广告 本视频有下载类广告
    /**
     * These reward video codes mirror the close, complete, skip and download-state events of the
     * other blocks, and the block ends with a reward verification code, 8055, that no other format
     * has.
     */
    public static final int CODE_REWARDVIDEO_AD_CLOSE                  = 8045;
    public static final int CODE_REWARDVIDEO_AD_COMPLETE               = 8046;
    public static final int CODE_REWARDVIDEO_AD_ERROR                  = 8047;
    public static final int CODE_REWARDVIDEO_AD_SKIPPED                = 8048;
    public static final int CODE_REWARDVIDEO_AD_IDLE                   = 8049;
    public static final int CODE_REWARDVIDEO_AD_DOWNLOADACTIVE         = 8050;
    public static final int CODE_REWARDVIDEO_AD_DOWNLOADPAUSED         = 8051;
    public static final int CODE_REWARDVIDEO_AD_DOWNLOADFAILED         = 8052;
    public static final int CODE_REWARDVIDEO_AD_DOWNLOADFINISHED       = 8053;
    public static final int CODE_REWARDVIDEO_AD_INSTALLED              = 8054;
    public static final int CODE_REWARDVIDEO_AD_REWARDVERIFY           = 8055;

    /**
     * Feed codes are declared out of numeric order but together fill 10067 to 10082 exactly once:
     * error 10067, loaded 10068, clicked 10069, show 10070, then the video lifecycle from load
     * 10071 through show 10080, and render fail and success at 10081 and 10082. Check the whole
     * block before picking a new value.
     */
    public static final int CODE_EXPRESSDRAWFEED_AD_CLICKED            = 10069;       // 信息流广告被点击
    public static final int CODE_EXPRESSDRAWFEED_AD_ERROR              = 10067;       // 信息流广告加载失败
    public static final int CODE_EXPRESSDRAWFEED_AD_LOADED             = 10068;       // 信息流广告加载成功
    public static final int CODE_EXPRESSDRAWFEED_AD_SHOW               = 10070;       // 信息流广告被展示
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_CLICKED      = 10079;       // 信息流广告视屏被点击
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_CLICK_RETRY  = 10078;       // 信息流广告视屏重试
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_COMPLETE     = 10077;       // 信息流广告视屏播放结束
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_CONTINUE_PLAY= 10075;       // 信息流广告视屏继续播放
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_ERROR        = 10072;       // 信息流广告视屏播放失败
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_LOAD         = 10071;       // 信息流广告视屏开始加载
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_PAUSED       = 10074;       // 信息流广告视屏暂停播放
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_PROGRESS_UPDATE = 10076;    // 信息流广告视屏进度更新
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_START_PLAY  = 10073;        // 信息流广告视屏开始播放
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_RENDERFAIL   = 10081;       // 信息流广告渲染失败
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_RENDERSUCCESS= 10082;       // 信息流广告渲染成功
    public static final int CODE_EXPRESSDRAWFEED_AD_VIDEO_SHOW         = 10080;       // 信息流广告视屏进入可视范围

    /**
     * Interaction codes fill 9056 to 9066; show 9059 is declared before clicked 9058, so
     * declaration order is not numeric order here either.
     */
    public static final int CODE_INTERACTION_AD_LOAD_ERROR             = 9056;        // 请求互动广告失败
    public static final int CODE_INTERACTION_AD_LOADED                 = 9057;        // 请求互动广告成功
    public static final int CODE_INTERACTION_AD_SHOW                   = 9059;        // 互动广告展示
    public static final int CODE_INTERACTION_AD_CLICKED                = 9058;        // 互动广告点击
    public static final int CODE_INTERACTION_AD_DISMISS                = 9060;        // 关闭回调
    public static final int CODE_INTERACTION_AD_IDLE                   = 9061;        // 回调抛出的一条空闲状态，
    public static final int CODE_INTERACTION_AD_DOWNLOADACTIVE         = 9062;        // 回调抛出的一条下载中状态
    public static final int CODE_INTERACTION_AD_DOWNLOADPAUSED         = 9063;        // 回调抛出的一条下载暂停状态
    public static final int CODE_INTERACTION_AD_DOWNLOADFAILED         = 9064;        // 回调抛出的一条下载失败状态
    public static final int CODE_INTERACTION_AD_DOWNLOADFINISHED       = 9065;        // 回调抛出的一条下载成功状态
    public static final int CODE_INTERACTION_AD_INSTALLED              = 9066;        // 回调抛出安装完成状态

    /**
     * Splash codes run 5007 to 5019 without gaps and then jump to 5022 for the idle state, so 5020
     * and 5021 are held by no constant; the timeout and countdown-over codes (5009, 5013) are
     * separate from skip (5012).
     */
    public static final int CODE_SPLASH_AD_LOAD                        = 5007;        // 开屏广告（拉取）
    public static final int CODE_SPLASH_AD_ERROR                       = 5008;        // 开屏广告加载出错
    public static final int CODE_SPLASH_AD_TIMETOUT                    = 5009;        // 开屏广告加载超时
    public static final int CODE_SPLASH_AD_CLICK                       = 5010;        // 开屏广告点击
    public static final int CODE_SPLASH_AD_SHOW                        = 5011;        // 开屏广告展示
    public static final int CODE_SPLASH_AD_SKIP                        = 5012;        // 开屏广告跳过
    public static final int CODE_SPLASH_AD_TIMEOVER                    = 5013;        // 开屏广告倒计时结束
    public static final int CODE_SPLASH_AD_DOWNLOADACTIVE              = 5014;        // 开屏广告下载中
    public static final int CODE_SPLASH_AD_DOWNLOADPAUSED              = 5015;        // 开屏广告下载暂停
    public static final int CODE_SPLASH_AD_DOWNLOADFAILED              = 5016;        // 开屏广告下载失败
    public static final int CODE_SPLASH_AD_DOWNLOADFINISHED            = 5017;        // 开屏广告当下载完成
    public static final int CODE_SPLASH_AD_DOWNLOADINSTALLED           = 5018;        // 开屏广告安装完成
    public static final int CODE_SPLASH_AD_HAVE_NOT                    = 5019;        // 该组合广告 没有开屏广告
    public static final int CODE_SPLASH_AD_IDLE                        = 5022;        // 开屏广告空闲状态


    /**
     * Native has only two codes, 12096 and 12097, both failure cases: a load error and the
     * combined ad having no native ad; this class defines no success or click codes for this
     * format.
     */
    public static final int CODE_NATIVE_AD_ERROR                       = 12096;       // 原生广告加载出错
    public static final int CODE_NATIVE_AD_HAVE_NOT                    = 12097;       // 该组合广告 没有原生广告

    /**
     * The public no-argument constructor allows instances, but since every member is static,
     * callers read the codes through the class name and an instance adds nothing.
     */
    public AdCode() {
    }
}
