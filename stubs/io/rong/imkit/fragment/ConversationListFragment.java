// Stand-in for RongCloud IM's ConversationListFragment: with no IM server there are no conversations,
// so it shows an empty list.
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ConversationListFragment extends Fragment {

    private Uri uri;

    /** The list's settings URI (which conversation types are shown and how). */
    public void setUri(Uri uri) {
        // This stub stores the URI but never reads it and always shows an empty list, whereas
        // RongCloud's fragment uses the URI to choose which conversation types it lists.
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<String>()));
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setTextColor(Color.parseColor("#666666"));
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        return root;
    }
}
