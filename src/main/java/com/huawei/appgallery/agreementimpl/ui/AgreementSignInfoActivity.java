/*
 * Hosts AgreementSignInfoFragment. It reads the overseas flag and the package name from its module
 * protocol, hands them to a new fragment placed in fragment_container, and finishes when the home
 * action is tapped. The cutout mode is applied before super.onCreate. The fragment is added only
 * on a fresh start, because after recreation the system restores it together with the fields it
 * saved itself.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import com.huawei.appgallery.agreement.api.ui.ISignInfoActivityProtocol;
import com.huawei.appgallery.agreementimpl.view.activity.AbstractBaseActivity;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.tortetia.litegames.ColorRes2;
import com.tortetia.litegames.IdRes2;
import com.tortetia.litegames.LayoutRes3;

@ActivityDefine(alias = "AgreementSignInfoActivity",
        protocol = ISignInfoActivityProtocol.class)
public class AgreementSignInfoActivity extends AbstractBaseActivity {

    private ActivityModuleDelegate moduleDelegate;

    public AgreementSignInfoActivity() {
        moduleDelegate = ActivityModuleDelegate.create(this);
    }

    private void showSignInfoFragment() {
        // A null protocol leaves the container empty, and no fragment is added.
        ISignInfoActivityProtocol protocol = moduleDelegate.getProtocol();
        if (protocol != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            AgreementSignInfoFragment fragment = new AgreementSignInfoFragment();
            // The setters run before the transaction commits, so the fragment's onCreateView
            // already sees both values.
            fragment.setPrivacyOversea(protocol.isPrivacyOversea());
            fragment.setPackageName(protocol.getPackageName());
            fragmentTransaction.add(IdRes2.fragment_container, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CutoutUtils
                .applyCutoutMode(this,
                        "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes3.activity_sign_info);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(ColorRes2.window_background));
        // Skipped on recreation, since the restored fragment would otherwise be added a second
        // time.
        if (savedInstanceState == null) {
            showSignInfoFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
