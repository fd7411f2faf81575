package com.lanvarel.best.Common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

import com.zennolio.gamesdk.utils.NotchUtils;

/**
 * Screen adaptation for the game: whether the screen has a notch (isPhoneX for Unity).
 */
public class Adaptive {

    public static boolean hasNotchInScreen(Context context) {
        // From Android 9 the window reports the cut-out; before that only the makers' own APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                return insets.getDisplayCutout() != null;
            }
        }
        return NotchUtils.hasNotch(context);
    }
}
