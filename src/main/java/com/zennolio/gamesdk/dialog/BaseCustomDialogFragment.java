/*
 * Window setup shared by dialogs that size their own window. onCreateView drops the title and
 * makes the window background transparent, then inflates the named layout into the container and
 * hands the result to initView.
 */
package com.zennolio.gamesdk.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Dialog base whose subclasses size their own window: inflates getLayoutId() by name and calls
 * initView.
 */
public abstract class BaseCustomDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes ahead of the
        // inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(XxUtils.addRInfo(getActivity(), "layout", getLayoutId()), container);
        initView(view);
        return view;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
