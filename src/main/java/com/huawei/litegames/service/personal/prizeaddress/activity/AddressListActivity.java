/*
 * Shows one level of a province, city and district picker and returns the chosen path to its
 * caller through a chain of stacked instances of itself. Each instance either gets its list from
 * the launching intent or, when none comes, loads the top level from the address cache on a
 * background task or through an area query. A background load hands its list back through
 * messageHandler. Tapping an entry with children starts another instance for the next level.
 * Tapping a leaf finishes with a result code for its level, and onActivityResult in each parent
 * adds its own selection and passes the result further up.
 */
package com.huawei.litegames.service.personal.prizeaddress.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.titleframe.title.BackTitle;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.litegames.service.personal.prizeaddress.bean.AddressBean;
import com.huawei.litegames.service.personal.prizeaddress.bean.AreaInfoQueryReq;
import com.huawei.litegames.service.personal.prizeaddress.bean.AreaInfoQueryRes;
import com.huawei.litegames.service.personal.prizeaddress.bean.ProvinceInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppLogger2;
import com.huawei.litegames.service.personal.prizeaddress.control.AddressWriter;
import com.huawei.litegames.service.personal.prizeaddress.control.AddressReader;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.LoadingEvent;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.WindowUiUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements TaskFragment.ExecuteListener {

    /**
     * Holds the loading fragment, which is shown instead of the list while data loads.
     */
    protected RelativeLayout fragmentContainer;

    /**
     * The entry tapped last. It is saved across recreation and added to the result when a child
     * screen reports back.
     */
    private AddressBean selectedAddress;

    /**
     * Entries of the current level, read by the adapter. The whole list is replaced when the
     * intent or messageHandler supplies a new one.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    private ListView listView;

    /**
     * The handler is created together with the activity, so it is bound to the activity's thread,
     * and its messages run where the list views may be updated.
     */
    private Handler messageHandler = new AddressMessageHandler();

    // 1123：省，1124：市，1125：区
    private int resultCodeForLevel(int level) {
        // Any level other than 1 or 2, including 3, maps to 1125, so a leaf of an unexpected kind
        // is reported with the same code as a district.
        if (level == 1) {
            return 1123;
        } else if (level == 2) {
            return 1124;
        } else {
            return 1125;
        }
    }

    /**
     * Only levels 1 and 2 have children. Level 3 and unknown levels return null, which callers
     * treat as a leaf. Children are one level below the parent and are matched by the parent's line
     * number and code.
     */
    private List<AddressBean> queryChildAddresses(AddressBean selectedParent) {
        int level = selectedParent.kind;
        if (level == 1) {
            return AddressReader.getInstance().getProviceNextList(this.getApplicationContext(), 2, selectedParent.lineNumber, selectedParent.code);
        } else if (level == 2) {
            return AddressReader.getInstance().getProviceNextList(this.getApplicationContext(), 3, selectedParent.lineNumber, selectedParent.code);
        }
        return null;
    }

    /**
     * Gives the request code for the child screen opened from an entry of this level. It matches
     * the result code the child returns when a leaf is picked there: a level 1 province opens its
     * cities with 1124, and a city leaf picked there returns 1124.
     */
    private int requestCodeForLevel(int level) {
        if (level == 1) {
            return 1124;
        } else if (level == 2) {
            return 1125;
        } else {
            return 0;
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.address_list);
        fragmentContainer = (RelativeLayout) findViewById(R.id.address_list_fragment_container);
    }

    /**
     * Time of the last accepted row click, in milliseconds. The starting value 0 lets the first
     * click through.
     */
    private long lastClickTime = 0;

    /**
     * The entry is read back from the row tag set in getView, so a row without an AddressBean tag
     * is ignored.
     */
    private void onAddressItemClicked(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof AddressBean)) {
            return;
        }
        selectedAddress = (AddressBean) tag;
        final List<AddressBean> childAddresses = queryChildAddresses(selectedAddress);

        // A non-empty child list opens a new instance of this activity holding those children. A
        // null or empty list makes the tapped entry the final choice.
        if (childAddresses != null && !childAddresses.isEmpty()) {
            int requestCode = requestCodeForLevel(selectedAddress.kind);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("addresslist", (ArrayList<AddressBean>) childAddresses);
            intent.putExtras(bundle);
            intent.setClass(AddressListActivity.this, AddressListActivity.class);

            try {
                AddressListActivity.this.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                AppLogger2.logWarning("AddressListActivity", "ActivityNotFoundException :" + e.toString());
            }
        } else {
            int resultCode = resultCodeForLevel(selectedAddress.kind);

            Intent intent = new Intent();
            if (resultCode == 1124) {
                // For example, a level 2 city with no districts goes back under addresscitySelect
                // with code 1124, and the parent screen then adds its province.
                intent.putExtra("addresscitySelect", (Parcelable) selectedAddress);
            } else if (resultCode == 1125) {
                intent.putExtra("addressdistrictSelect", (Parcelable) selectedAddress);
            } else {
                intent.putExtra("addressprovinceSelect", (Parcelable) selectedAddress);
            }

            AddressListActivity.this.setResult(resultCode, intent);
            AddressListActivity.this.finish();
        }
    }

    private void setupListView() {
        AddressListAdapter adapter = new AddressListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the last accepted click was at 5000 ms, a click at 5800 is dropped and one at
                // 6001 is taken. Taking the absolute value also lets a click through if the clock
                // moves backwards by more than a second.
                long nowTime = System.currentTimeMillis();
                // 1s内只能点击一次
                if (Math.abs(nowTime - lastClickTime) > 1000) {
                    lastClickTime = nowTime;
                    onAddressItemClicked(view);
                }
            }
        });
    }

    private void showAddressList() {
        setupListView();
        showList();
    }

    /**
     * Hides the list and puts a LoadingFragment in the container. onCreate uses this when the
     * address cache does not validate.
     */
    protected void showLoading() {
        fragmentContainer.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        LoadingFragment fragment = new LoadingFragment<>();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.address_list_fragment_container, fragment, "InfoGetLoadTag");
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void showList() {
        fragmentContainer.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
        // The area query carries the service type of this activity.
        BaseRequestBean areaInfoQueryReq = new AreaInfoQueryReq();
        areaInfoQueryReq.setServiceType_(AppFrameworkUtils.getServiceType(this));
        list.add(areaInfoQueryReq);
    }

    protected void initTitle(CharSequence title) {
        if (title == null) {
            AppLogger2.logError("AddressListActivity", "error title.");
            return;
        }
        // The title bar is filled only if the layout's title view is a ViewGroup and BackTitle
        // yields a content view. A null title logs an error and leaves the bar unchanged.
        View titleview = findViewById(com.alipay.sdk.R.id.title);
        if (titleview instanceof ViewGroup) {
            ViewGroup titleContainer = (ViewGroup) titleview;

            BaseTitleBean titleBean = new BaseTitleBean();
            titleBean.setName_(title.toString());

            BackTitle backTitle = new BackTitle(this, titleBean);
            View titleView = backTitle.getContentView();
            if (titleView != null) {
                titleContainer.setVisibility(View.VISIBLE);
                titleContainer.addView(titleView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only codes 1125 and 1124 are handled here; any other code, such as a cancelled child,
        // leaves this screen open.
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent safeIntent = new SafeIntent(data);
        // Here is the chain. A district picked in the third screen returns 1125. The city screen
        // then adds its selectedAddress as the city and returns 1124. The province screen adds the
        // province and returns 1123, so each level adds its own extra on the way up.
        if (resultCode == 1125) {
            safeIntent.putExtra("addresscitySelect", (Parcelable) selectedAddress);
            this.setResult(1124, safeIntent);
        } else if (resultCode == 1124) {
            safeIntent.putExtra("addressprovinceSelect", (Parcelable) selectedAddress);
            this.setResult(1123, safeIntent);
        } else {
            return;
        }

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUiUtils.setBarColors(this, R.color.appgallery_color_appbar_bg, R.color.appgallery_color_sub_background);
        getWindow().setBackgroundDrawableResource(R.color.appgallery_color_sub_background);
        // selectedAddress is restored under the same key that onSaveInstanceState writes, so a
        // recreated screen can still answer a child's result.
        if (savedInstanceState != null) {
            selectedAddress = (AddressBean) savedInstanceState.getParcelable("addresscSelect");
        }

        setContentView(R.layout.address_list);
        initTitle(getTitle());
        initViews();

        final SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            SafeBundle safeBundle = new SafeBundle(bundle);
            Serializable s = safeBundle.getSerializable("addresslist");
            if (s instanceof ArrayList) {
                addressList = (ArrayList) s;
            }
        }
        // An empty list marks the top level. If the cache validates, it is read on a background
        // task; otherwise the loading view is shown and the areas come from the query.
        if (addressList != null && addressList.isEmpty()) {
            if (AddressReader.getInstance().validateCache()) {
                BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new AddressLoadTask(this));
            } else {
                showLoading();
            }
        } else if (addressList != null && !addressList.isEmpty()) {
            showAddressList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("addresscSelect", selectedAddress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // A missing response, or a non-zero response code or return code, counts as failure. With
        // a LoadingFragment, the failure becomes its title and retry option. Every path returns
        // false.
        ResponseBean response = resultPair.response;
        if (response == null
                    || response.getResponseCode() != 0
                    || resultPair.response.getRtnCode_() != 0
        ) {
            if (taskFragment instanceof LoadingFragment) {
                LoadingEvent event = LoadingEvent.fromResponse(
                        resultPair.request, resultPair.response, null);
                LoadingFragment loadingFragment = (LoadingFragment) taskFragment;
                loadingFragment.updateLoadingState(event.getTitle(), event.isSupportRetry());
                return false;
            }
        } else if (resultPair.response instanceof AreaInfoQueryRes) {
            AreaInfoQueryRes addressQueryRes = (AreaInfoQueryRes) resultPair.response;
            List<ProvinceInfo> provinceList = addressQueryRes.getAreaInfo();
            // Saving and rereading the provinces happens off the calling thread, in
            // ProvinceLoadTask.
            BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, new ProvinceLoadTask(this, provinceList));
        }
        return false;
    }

    /**
     * Writes the queried provinces to the address store, then reads the top level back and posts
     * the list with code 1000 to messageHandler. The activity is held weakly so the task does not
     * keep a closed screen alive. An empty list posts nothing, and a missing activity skips only
     * the read and post, not the save.
     */
    private static class ProvinceLoadTask implements Runnable {

        private WeakReference<AddressListActivity> activityRef;
        private List<ProvinceInfo> provinceList;

        public ProvinceLoadTask(AddressListActivity addressSelectActivity, List<ProvinceInfo> provinceList) {
            this.activityRef = new WeakReference<>(addressSelectActivity);
            this.provinceList = provinceList;
        }

        @Override
        public void run() {
            if (provinceList != null && !provinceList.isEmpty()) {
                AddressWriter.saveAddressList(provinceList);
                AddressListActivity activity = activityRef.get();
                if (activity != null) {
                    ArrayList<AddressBean> list = AddressReader.getInstance().getProviceList(activity);
                    Message message = Message.obtain();
                    message.what = 1000;
                    message.obj = list;
                    activity.messageHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Reads the top-level entries with the application context, so the read does not depend on the
     * activity. The result is posted the same way ProvinceLoadTask posts it, but only while the
     * activity is still reachable.
     */
    private static class AddressLoadTask implements Runnable {

        private WeakReference<AddressListActivity> activityRef;

        public AddressLoadTask(AddressListActivity addressSelectActivity) {
            this.activityRef = new WeakReference<>(addressSelectActivity);
        }

        @Override
        public void run() {
            Context context = ApplicationWrapper.getInstance().getContext();
            ArrayList<AddressBean> list = AddressReader.getInstance().getProviceList(context);
            AddressListActivity activity = activityRef.get();
            if (activity != null) {
                Message message = Message.obtain();
                message.what = 1000;
                message.obj = list;
                activity.messageHandler.sendMessage(message);
            }
        }
    }

    private class AddressMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // A List payload replaces addressList. The list is set up and shown even when the
            // payload is not a List, in which case the previous entries are kept.
            if (msg.what == 1000) {
                Object obj = msg.obj;
                if (obj instanceof List) {
                    List list = (List) obj;
                    addressList = list;
                }
                showAddressList();
            }
        }
    }

    /**
     * Rows are built directly from addressList, so replacing that field and setting a new adapter
     * refreshes the screen.
     */
    private class AddressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (addressList != null) {
                return addressList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void setDivideLine(int position, View convertView) {
            // The last row's divider is hidden. With three entries, position 2 hides it and
            // positions 0 and 1 show it.
            convertView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(
                        AddressListActivity.this).inflate(R.layout.address_list_item, null);
            }

            ScreenUiHelper.addStartEndPadding(view);

            AddressBean addressBean = addressList.get(position);
            if (addressBean != null) {
                TextView name = (TextView) view.findViewById(R.id.address_name);
                View divideLine = view.findViewById(R.id.divide_line);
                setDivideLine(position, divideLine);
                // The arrow shows only for entries whose next level is non-empty, which means the
                // address reader is queried for every row bound.
                List<AddressBean> children = queryChildAddresses(addressBean);
                ImageView arrow = (ImageView) view.findViewById(R.id.address_arrow);
                if (children == null || children.isEmpty()) {
                    arrow.setVisibility(View.GONE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                }
                name.setText(addressBean.name);
                // onAddressItemClicked reads this tag to learn which entry was tapped.
                view.setTag(addressBean);
            }
            return view;
        }
    }
}
