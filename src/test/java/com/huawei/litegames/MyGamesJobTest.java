package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.litegames.service.myapp.protocol.MyAppListProtocol;
import com.huawei.litegames.service.recentrecord.activity.MoreRecentPlayActivity;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.ContextDelegate;
import com.tortetia.litegames.PlayHistoryManager;
import com.tortetia.litegames.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two games played through the engine's hooks are listed on the recent-plays page that the home card opens,
 * and one is removed through its edit page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGamesJobTest {
    @Test
    public void recentPlaysListsThePlayedGamesAndRemovesOne() {
        LiteGamesMainActivity main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ContextDelegate engine = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        for (String name : new String[] {"Snake", "Tiles"}) {
            BaseDistCardBean bean = new BaseDistCardBean();
            bean.setAppid_("C" + name);
            bean.setName_(name);
            bean.setIcon_("http://127.0.0.1/" + name + ".png");
            InterfaceBusManager.callMethod(AppInfoStore.class).saveCurrentAppInfo(main, "game." + name, bean, 1);
            engine.startService(main, "game." + name);
        }
        // As RecordSlideNode opens it: the MyAppListProtocol request travels through the intent's bundle.
        MyAppListProtocol protocol = new MyAppListProtocol();
        protocol.setRequest(new MyAppListProtocol.Request());
        Launcher2.getInstance().start(main, new LaunchRequest("recentrecordlist.activity", protocol));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MoreRecentPlayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Each row of the list, bound as the list binds it when it scrolls there.
        RecyclerView list = page.findViewById(R.id.list_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            collect(row.itemView, names);
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Tiles", "Snake")));

        // Delete opens the edit page; a tap selects the first row, and the dialog's Delete removes it.
        page.findViewById(R.id.delete_tool_bar).performClick();
        Activity edit = Robolectric.buildActivity(MoreRecentPlayActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ((View) edit.findViewById(R.id.state_check_box).getParent()).performClick();
        edit.findViewById(R.id.delete_tool_bar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PlayHistoryManager.getHistoryList().size());
    }

    private static void collect(View view, List<String> names) {
        if (view instanceof TextView) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
