// Stand-in for the Pangle ad SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /**
     * The scene a reward video is shown in.
     */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
