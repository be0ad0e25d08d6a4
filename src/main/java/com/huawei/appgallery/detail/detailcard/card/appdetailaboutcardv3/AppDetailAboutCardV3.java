/*
 * Renders an about card of up to four labelled rows (version, developer, privacy, permission) plus
 * a title and an arrow from a DetailAboutBeanV3, and handles taps on the privacy and permission
 * values. bindCard must run first: it caches every child view that setCardBean and onClick later
 * use without null checks, and sets the root view that computeMaxWidth reads. setCardBean stores
 * the bean in aboutBean, sizes all four labels to one shared width, then binds or hides each row
 * and tags the root view with a detail id for exposure. onClick reads that same aboutBean through
 * isPrivacyEmpty and isPermissionEmpty, and either shows an unavailable toast or reports the click
 * and opens a detail screen.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3;

import com.tortetia.litegames.UiHelper;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.appgallery.detail.detailcard.common.CommonPermissionGroupBean;
import com.huawei.appgallery.detail.detailcard.common.PermissionDetailLauncher;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.AccessibilityUtils;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ToastManager;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.GridLayoutUtils;
import com.tortetia.litegames.PrivacyDetailLauncher;
import com.tortetia.litegames.R;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

import java.util.List;

public class AppDetailAboutCardV3 extends BaseDistCard implements View.OnClickListener
{
    /**
     * Fraction of the screen width a label column may use before the fixed and grid insets are
     * subtracted in computeMaxWidth.
     */
    private static final float HALF_RATIO = 0.5f;
    private View arrowView;
    private TextView devNameLabel;
    /**
     * Width params produced by applyLabelWidth; bindRow reapplies them to each visible row's label
     * so all labels form one aligned column.
     */
    private ViewGroup.LayoutParams labelLayoutParams;
    private TextView privacyLabel;
    private TextView versionLabel;
    private View devNameRow;
    private TextView permissionLabel;
    private TextView versionValue;
    /**
     * Bean from the last setCardBean call; null before that, which isPrivacyEmpty and
     * isPermissionEmpty both report as empty.
     */
    private DetailAboutBeanV3 aboutBean;
    private String text;
    private TextView privacyValue;
    private View contentView;
    private View versionRow;
    private TextView permissionValue;
    private View permissionRow;
    private View privacyRow;
    private TextView devNameValue;
    private TextView nameView;

    public AppDetailAboutCardV3(Context context)
    {
       super(context);
    }

    /**
     * 适配字段名宽度
     */
    private ViewGroup.LayoutParams applyLabelWidth()
    {
        // All four texts are measured with the version label's Paint, so the result assumes every
        // label shares that text style.
        Paint paint = versionLabel.getPaint();

        float versionLabelWidth = paint.measureText(versionLabel.getText().toString());
        float devNameLabelWidth = paint.measureText(devNameLabel.getText().toString());
        float privacyLabelWidth = paint.measureText(privacyLabel.getText().toString());
        float permissionLabelWidth = paint.measureText(permissionLabel.getText().toString());

        // Takes the widest label, e.g. widths 60, 90, 75 and 80 px give 90, then caps it at
        // computeMaxWidth so a long label text cannot push the value column off screen.
        float labelWidth = Math.max(
                versionLabelWidth,
                Math.max(
                        devNameLabelWidth,
                        Math.max(privacyLabelWidth, permissionLabelWidth)
                )
        );
        float maxWidth = computeMaxWidth();
        labelWidth = Math.min(labelWidth,maxWidth);
        // One LayoutParams object is assigned to all four labels, so a later change to it affects
        // every label at once.
        ViewGroup.LayoutParams layoutParams = versionLabel.getLayoutParams();
        layoutParams.width = (int) labelWidth;
        versionLabel.setLayoutParams(layoutParams);
        devNameLabel.setLayoutParams(layoutParams);
        privacyLabel.setLayoutParams(layoutParams);
        permissionLabel.setLayoutParams(layoutParams);
        return layoutParams;
    }

    /**
     * 计算label最大宽度
     */
    private float computeMaxWidth() {
        // The grid margin is subtracted only when the grid reports 12 columns; any other column
        // count uses no inset.
        int horizontalInsetInDp = GridLayoutUtils.getColumnCount(rootView.getContext()) == 12 ? GridLayoutUtils.getMargin(rootView.getContext()) : 0;

        float screenWidthInPixel = ScreenUiHelper.getScreenWidth(context);
        // Example with no inset on a 1080 px wide screen where 22 dp converts to 66 px: 1080 * 0.5
        // - 66 - 0 = 474 px.
        return screenWidthInPixel * HALF_RATIO
                - UiHelper.dpToPx(context, 22)
                - horizontalInsetInDp;
    }

    /**
     * 绑定一行，值为空时隐藏这一行
     */
    private void bindRow(TextView mItem, String itemValue, TextView itemLabel, View itemView)
    {
        //值为空则隐藏这一行
        if (TextUtils.isEmpty(itemValue)) {
            itemView.setVisibility(View.GONE);
        }
        else
        {
            // labelLayoutParams must already be set by applyLabelWidth, or the label would receive
            // null params.
            itemView.setVisibility(View.VISIBLE);

            itemLabel.setLayoutParams(labelLayoutParams);
            mItem.setText(itemValue);
        }
    }

    /**
     * Empty when the bean or its permission object is null, or when both the group list and the
     * flat list are empty; one non-empty list is enough to count as present.
     */
    private boolean isPermissionEmpty()
    {
        if (aboutBean == null) {
            return true;
        }
        DetailAboutBeanV3.AppPermission permission = aboutBean.getAppPermission();
        if (permission == null) {
            return true;
        }

        List<CommonPermissionGroupBean> groupList = permission.getGroupList();
        List<CommonPermissionGroupBean.DetailPermissionItemBean> list = permission.getList();

        return CollectionUtils.isEmpty(groupList) && CollectionUtils.isEmpty(list);

    }

    // check if the privacy is empty
    private boolean isPrivacyEmpty()
    {
        if (aboutBean == null)
        {
            return true;
        }

        DetailAboutBeanV3.AppPrivacy appPrivacy = aboutBean.getAppPrivacy();

        if (appPrivacy == null) {
            return true;
        }

        // When privacyData is not 1, privacy counts as present only if a URL exists.
        if (TextUtils.isEmpty(appPrivacy.getPrivacyUrl())
                && appPrivacy.getPrivacyData() != 1)
        {
            return true;
        }

        // When privacyData is 1, privacy counts as present only if a detail id exists; e.g.
        // privacyData 0 with a URL returns false, and privacyData 1 with no detail id returns
        // true.
        return TextUtils.isEmpty(appPrivacy.getDetailId())
                && appPrivacy.getPrivacyData() == 1;
    }

    /**
     * Builds a throwaway BaseDistCardBean with the clicked entry's detail id but the about bean's
     * layout and ctype_, then sends it as both a click report and a click exposure under the
     * hosting activity's service type. Only called after an emptiness check passed, so aboutBean
     * is non-null here.
     */
    private void reportClickEvent(String detailId)
    {
        int ssId = ServiceType.getServiceType(ActivityUtil.findActivity(context));
        BaseDistCardBean cardBean = new BaseDistCardBean();
        cardBean.setDetailId_(detailId);
        cardBean.setLayoutID(aboutBean.getLayoutID());
        cardBean.setLayoutName(aboutBean.getLayoutName());
        cardBean.setCtype_(aboutBean.getCtype_());

        CardReportData di = new CardReportData.Builder(cardBean)
                .serviceType(String.valueOf(ssId))
                .build();
        CardReportClickHelper.onCardClicked(context,di);
        ExposureManager2.getInstance().addClickExposure(ssId,cardBean);
    }

    /**
     * 无障碍适配
     */
    private void setAccessibilityText(View mView,String contentDesc)
    {
        mView.setContentDescription(contentDesc);
        AccessibilityUtils.setupAccessibility(mView);
    }

    @Override
    public void setCardBean(CardBean cardBean)
    {
        super.setCardBean(cardBean);

        // Beans of any other type skip all row binding; the listeners and the exposure tag below
        // still run.
        if (cardBean instanceof DetailAboutBeanV3)
        {
            aboutBean = (DetailAboutBeanV3) cardBean;

            // 字段名宽度
            labelLayoutParams = applyLabelWidth();

            String name =  aboutBean.getName_();
            if (TextUtils.isEmpty(name))
            {
                nameView.setVisibility(View.GONE);
            }
            else
            {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(name);
            }

            // 版本号
            String versionValue =  aboutBean.getVersionName();
            String emptyStr = rootView.getContext().getString(R.string.detail_about_empty_value);
            // A missing version becomes the placeholder only when ctype_ is 4; otherwise the empty
            // value makes bindRow hide the row.
            if (TextUtils.isEmpty(versionValue) && aboutBean.getCtype_() == 4)
            {
                versionValue = emptyStr;
            }
            bindRow(this.versionValue, versionValue, versionLabel, versionRow);
            setAccessibilityText(this.versionValue, versionValue);
            setAccessibilityText(this.versionLabel, rootView.getContext().getString(R.string.detail_about_version_label));

            // 开发者信息
            String devNameInfo =  aboutBean.getDevNameInfo();
            bindRow(devNameValue, devNameInfo, devNameLabel, devNameRow);
            setAccessibilityText(devNameValue, devNameInfo);
            setAccessibilityText(devNameLabel, rootView.getContext().getString(R.string.detail_about_developer_label));

            // 隐私
            String privacyName = null;
            // Same rule as the version row: the placeholder for ctype_ 4 when privacy is empty,
            // otherwise the server-provided name, where a null or empty name hides the row.
            if (isPrivacyEmpty())
            {
                if (aboutBean.getCtype_() == 4)
                {
                    privacyName = emptyStr;
                }
            }
            else
            {
                privacyName = aboutBean.getAppPrivacy().getPrivacyName();
            }
            bindRow(privacyValue, privacyName, privacyLabel, privacyRow);
            setAccessibilityText(privacyLabel, rootView.getContext().getString(R.string.detail_about_privacy_label));

            // 权限
            String mPermissionName = null;
            // Permission follows the same rule, judged by isPermissionEmpty.
            if (isPermissionEmpty())
            {
                if (aboutBean.getCtype_() == 4)
                {
                    mPermissionName = emptyStr;
                }
            }
            else
            {
                mPermissionName = aboutBean.getAppPermission().getPermissionName();
            }
            bindRow(permissionValue, mPermissionName, permissionLabel, permissionRow);
            setAccessibilityText(permissionLabel, rootView.getContext().getString(R.string.detail_about_permission_label));

            //箭头
            if (TextUtils.isEmpty(aboutBean.getDetailId_()))
            {
                // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not
                // shift between beans with and without a detail id.
                arrowView.setVisibility(View.INVISIBLE);
            }
            else
            {
                arrowView.setVisibility(View.VISIBLE);
            }
        }

        // Set even when a row is hidden or empty; onClick rechecks emptiness and shows a toast in
        // that case.
        permissionValue.setOnClickListener(this);
        privacyValue.setOnClickListener(this);

        //设置tag和曝光
        String tagValue = null;
        // With no card-level detail id, the exposure tag falls back to the privacy detail id, then
        // to the permission detail id; if the card has its own id, or neither fallback exists, the
        // tag stays null.
        if (TextUtils.isEmpty(cardBean.getDetailId_()))
        {
            if (!isPrivacyEmpty() && !TextUtils.isEmpty(aboutBean.getAppPrivacy().getDetailId()))
            {
                tagValue = aboutBean.getAppPrivacy().getDetailId();
            }
            else if (!isPermissionEmpty() && !TextUtils.isEmpty(aboutBean.getAppPermission().getDetailId())) {
                tagValue = aboutBean.getAppPermission().getDetailId();
            }
        }

        if (getView() != null)
        {
            // The tag is written before the view is re-registered, so exposure tracking sees the
            // id chosen above.
            getView().setTag(R.id.exposure_detail_id_tag, tagValue);
            //加入曝光列表
            resetExposure();
            addExposureView(getView());
            refreshExposure();
        }
    }

    /**
     * Caches every child view by id and sets the root view; must run before setCardBean, which
     * dereferences these fields and rootView without checks.
     */
    @Override
    public BaseCard bindCard(View view)
    {
        nameView = (TextView) view.findViewById(R.id.detail_about_name);
        contentView = view.findViewById(R.id.detail_about_content);

        versionValue = (TextView) view.findViewById(R.id.detail_about_version_value);
        devNameValue = (TextView) view.findViewById(R.id.detail_about_developer_value);
        privacyValue = (TextView) view.findViewById(R.id.detail_about_privacy_value);
        permissionValue = (TextView) view.findViewById(R.id.detail_about_permission_value);

        versionLabel = (TextView) view.findViewById(R.id.detail_about_version_label);
        devNameLabel = (TextView) view.findViewById(R.id.detail_about_developer_label);
        privacyLabel = (TextView) view.findViewById(R.id.detail_about_privacy_label);
        permissionLabel = (TextView) view.findViewById(R.id.detail_about_permission_label);

        arrowView = view.findViewById(R.id.detail_about_arrow);

        this.versionRow = view.findViewById(R.id.detail_about_version_row);
        this.devNameRow = view.findViewById(R.id.detail_about_developer_row);
        this.privacyRow = view.findViewById(R.id.detail_about_privacy_row);
        this.permissionRow = view.findViewById(R.id.detail_about_permission_row);

        setRootView(view);
        ScreenUiHelper.addStartEndPadding(contentView);

        return this;
    }

    /**
     * Lets the node attach the whole-card click listener to this container.
     */
    public View getContentView()
    {
        return contentView;
    }

    public boolean isShowDivider()
    {
        return true;
    }

    /**
     * Handles only the privacy and permission value views; any other id is ignored.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.detail_about_privacy_value)
        {
            if (this.isPrivacyEmpty())
            {
                // An empty entry opens nothing and shows an unavailable message built from two
                // shared argument strings.
                ToastManager.makeText(
                        this.context,
                        this.context.getString(
                                R.string.detail_about_privacy_unavailable,
                                this.context.getString(R.string.detail_about_unavailable_arg1),
                                this.context.getString(R.string.detail_about_unavailable_arg2)
                        ),
                        1
                ).show();
            } else
            {
                // Reports the click first, then passes the detail id, privacyData and URL
                // together, the same fields isPrivacyEmpty checked.
                reportClickEvent(this.aboutBean.getAppPrivacy().getDetailId());
                PrivacyDetailLauncher.launch(
                        view.getContext(),
                        this.aboutBean.getAppPrivacy().getDetailId(),
                        this.aboutBean.getAppPrivacy().getPrivacyData(),
                        this.aboutBean.getAppPrivacy().getPrivacyUrl()
                );
            }
        }
        else if (view.getId() == R.id.detail_about_permission_value)
        {
            if (this.isPermissionEmpty())
            {
                ToastManager.makeText(
                        this.context,
                        this.context.getString(
                                R.string.detail_about_permission_unavailable,
                                this.context.getString(R.string.detail_about_unavailable_arg1),
                                this.context.getString(R.string.detail_about_unavailable_arg2)
                        ),
                        1
                ).show();
            } else
            {
                reportClickEvent(this.aboutBean.getAppPermission().getDetailId());
                // Unlike the privacy path, the permission launcher receives the whole about bean
                // and the tapped view rather than a single id.
                PermissionDetailLauncher.launchFromAboutCard(this.context,this.aboutBean,view);
            }
        }
    }
}
