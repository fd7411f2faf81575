/*
 * Shows an ad's filter words as a plain text list. Picking a row first dismisses the dialog, then
 * passes the matching FilterWord to an optional listener. The layout and list view id come from
 * the base class overrides, and the dialog spans the full width at content height.
 */
package com.zennolio.ad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.zennolio.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dislike弹窗，列出广告的过滤词，点击一项即关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Kept by reference, not copied, and must not be null: onCreate iterates it straight away.
     */
    private final List<FilterWord> mList;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> list) {
        super(context);
        this.mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names are read once, in list order, so row positions match mList indexes; changing mList
        // afterwards does not update the rows.
        List<String> names = new ArrayList<String>();
        for (FilterWord word : mList) {
            names.add(word.getName());
        }
        ListView lvDislike = findViewById(R.id.lv_dislike_custom);
        lvDislike.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        lvDislike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback means the listener always runs with the dialog
                // already closed.
                dismiss();
                if (mOnDislikeItemClick != null) {
                    // position indexes mList directly, which holds only while mList has not
                    // changed since onCreate built the rows.
                    mOnDislikeItemClick.onItemClick(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Optional; with no listener set, a click just closes the dialog.
     */
    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
