// Stand-in for the Pangle ad SDK: the base of an app's own dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null), getLayoutParams());
    }

    public abstract int getLayoutId();

    /**
     * The ids of the lists that show the filter words.
     */
    public abstract int[] getTTDislikeListViewIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();
}
