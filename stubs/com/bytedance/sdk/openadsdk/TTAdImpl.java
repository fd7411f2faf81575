// Stand-in for the Pangle ad SDK: one stand-in ad, whatever its kind. A view ad is a plain View: attached to a window it
// reports its show, tapped it reports a click. A video ad plays at once: show, complete (with the reward for a
// reward video) and close. Each event comes on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class TTAdImpl implements TTSplashAd, TTBannerAd, TTNativeExpressAd, TTInteractionAd, TTNativeAd, TTFeedAd,
        TTDrawFeedAd, TTFullScreenVideoAd, TTRewardVideoAd {

    /**
     * A stand-in ad opens nothing to download (that would be type 4).
     */
    private static final int INTERACTION_TYPE = 2;
    private static final long SPLASH_SHOW_TIME = 5000;

    private final Context context;
    private final AdSlot adSlot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private View view;

    private TTSplashAd.AdInteractionListener splashListener;
    private TTBannerAd.AdInteractionListener bannerListener;
    private ExpressAdInteractionListener expressListener;
    private TTInteractionAd.AdInteractionListener interactionListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private RewardAdInteractionListener rewardListener;

    private final Runnable timeOver = () -> {
        if (splashListener != null) {
            splashListener.onAdTimeOver();
        }
    };

    TTAdImpl(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    private View view() {
        if (view == null) {
            view = new View(context);
            view.setOnClickListener(v -> clicked());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // posted, as callers may set their listener just after adding the view
                    main.post(() -> shown());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    main.removeCallbacks(timeOver);
                }
            });
        }
        return view;
    }

    private void shown() {
        if (splashListener != null) {
            splashListener.onAdShow(view, INTERACTION_TYPE);
            main.postDelayed(timeOver, SPLASH_SHOW_TIME);
        }
        if (bannerListener != null) {
            bannerListener.onAdShow(view, INTERACTION_TYPE);
        }
        if (expressListener != null) {
            expressListener.onAdShow(view, INTERACTION_TYPE);
        }
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    private void clicked() {
        if (splashListener != null) {
            splashListener.onAdClicked(view, INTERACTION_TYPE);
        }
        if (bannerListener != null) {
            bannerListener.onAdClicked(view, INTERACTION_TYPE);
        }
        if (expressListener != null) {
            expressListener.onAdClicked(view, INTERACTION_TYPE);
        }
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    /**
     * Nothing is downloaded, so the listener is never called.
     */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public View getSplashView() {
        return view();
    }

    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        splashListener = listener;
    }

    @Override
    public View getBannerView() {
        return view();
    }

    /**
     * A stand-in banner holds one view, so there is nothing to slide.
     */
    @Override
    public void setSlideIntervalTime(int intervalTime) {
    }

    @Override
    public void setBannerInteractionListener(TTBannerAd.AdInteractionListener listener) {
        bannerListener = listener;
    }

    /**
     * The stand-in ads have no dislike button, so the dislike callbacks and dialog are never used.
     */
    @Override
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    /**
     * Reports the view, at the slot's express size, for the caller to add.
     */
    @Override
    public void render() {
        final View adView = view();
        main.post(() -> {
            if (expressListener != null) {
                expressListener.onRenderSuccess(adView, adSlot.getExpressViewAcceptedWidth(),
                        adSlot.getExpressViewAcceptedHeight());
            }
        });
    }

    @Override
    public void setAdInteractionListener(TTInteractionAd.AdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Shows the view in a dialog; closing the dialog dismisses the ad.
     */
    @Override
    public void showInteractionAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view());
        dialog.setOnDismissListener(d -> {
            if (interactionListener != null) {
                interactionListener.onAdDismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener listener = fullScreenListener;
        if (listener != null) {
            main.post(listener::onAdShow);
            main.post(listener::onVideoComplete);
            main.post(listener::onAdClose);
        }
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    /**
     * The video plays to its end, so the slot's reward is earned.
     */
    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
        final RewardAdInteractionListener listener = rewardListener;
        if (listener != null) {
            main.post(listener::onAdShow);
            main.post(listener::onVideoComplete);
            main.post(() -> listener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName()));
            main.post(listener::onAdClose);
        }
    }
}
