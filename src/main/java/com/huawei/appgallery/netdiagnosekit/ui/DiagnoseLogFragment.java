/*
 * Shows a diagnose log in a list, opened over DiagnoseFragment, and puts the log title on the
 * screen while it is shown. Loading starts when the view is built and is cancelled when the view
 * is destroyed.
 */
package com.huawei.appgallery.netdiagnosekit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.netdiagnosekit.ui.widget.ShowLogView;
import com.tortetia.litegames.DiagnoseLayouts;
import com.tortetia.litegames.DiagnoseStrings;
import com.tortetia.litegames.DiagnoseViewIds;

public class DiagnoseLogFragment extends Fragment {

    private ShowLogView logView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires the host to be DiagnoseActivity; the title is set only when getActivity() is
        // non-null.
        BaseActivity activity = (DiagnoseActivity) getActivity();

        if (activity != null) {
            activity.setTitle(DiagnoseStrings.logTitle);
        }

        ViewGroup view = (ViewGroup) inflater.inflate(DiagnoseLayouts.fragmentDiagnoseLog, container, false);
        ListView lv = (ListView) view.findViewById(DiagnoseViewIds.logList);
        // ShowLogView fills the list; loadLog is called as soon as the list exists.
        logView = new ShowLogView(getContext(), lv);
        logView.loadLog();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // logView is null only if onCreateView never ran. Cancelling here stops a load whose list
        // view is being destroyed.
        if (logView != null) {
            logView.cancelLoad();
        }
    }
}
