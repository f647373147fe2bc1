// Stand-in for RongCloud IM's DispatchResultFragment: a support Fragment handed the data URI of its
// activity's intent through initFragment once its view exists.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class DispatchResultFragment extends Fragment {

    protected abstract void initFragment(Uri uri);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getActivity().getIntent() != null) {
            initFragment(getActivity().getIntent().getData());
        }
    }
}
