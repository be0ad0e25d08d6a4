// Stand-in for the HarmonyOS device framework's Form (ohos local ability SDK): one form as the form
// manager service hands it to its host: its id and display index, the provider's bundle, package,
// module, ability and form names, its dimension, and what shows it (remote views, a preview layout
// or a JS provider). There is no form manager service on Android, so the forms made here are only
// the id-only ones the host uses to report a failure.
package com.huawei.ohos.localability;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

public class Form implements Parcelable {
    public static final Parcelable.Creator<Form> CREATOR = new Parcelable.Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel parcel) {
            return new Form(parcel);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }
    };

    /**
     * The provider's views; null when the form shows its preview layout.
     */
    public RemoteViews remoteViews;

    /**
     * The provider's layout shown until remote views arrive.
     */
    public int previewLayoutId;

    private long id;

    private long index;

    private String bundleName;

    private String packageName;

    private String moduleName;

    private String abilityName;

    private String formName;

    private int dimension;

    /**
     * 1 when the service reports a failed update instead of new content.
     */
    private int operationType;

    private boolean abilityForm;

    private boolean relayoutRequired;

    private boolean reflectionApply;

    private boolean onScreenLock;

    private InstantProvider instantProvider;

    private ActivityOptionsProvider activityOptionsProvider;

    private View formComponent;

    public Form(long id) {
        this.id = id;
    }

    /**
     * A copy for another display of the same form; the copy is not attached to a layout.
     */
    public Form(Form other) {
        this.remoteViews = other.remoteViews;
        this.previewLayoutId = other.previewLayoutId;
        this.id = other.id;
        this.index = other.index;
        this.bundleName = other.bundleName;
        this.packageName = other.packageName;
        this.moduleName = other.moduleName;
        this.abilityName = other.abilityName;
        this.formName = other.formName;
        this.dimension = other.dimension;
        this.operationType = other.operationType;
        this.abilityForm = other.abilityForm;
        this.relayoutRequired = other.relayoutRequired;
        this.reflectionApply = other.reflectionApply;
        this.onScreenLock = other.onScreenLock;
        this.instantProvider = other.instantProvider;
        this.activityOptionsProvider = other.activityOptionsProvider;
    }

    protected Form(Parcel parcel) {
        id = parcel.readLong();
        index = parcel.readLong();
        bundleName = parcel.readString();
        packageName = parcel.readString();
        moduleName = parcel.readString();
        abilityName = parcel.readString();
        formName = parcel.readString();
        dimension = parcel.readInt();
        operationType = parcel.readInt();
        abilityForm = parcel.readInt() != 0;
        relayoutRequired = parcel.readInt() != 0;
        reflectionApply = parcel.readInt() != 0;
        previewLayoutId = parcel.readInt();
        if (parcel.readInt() != 0) {
            remoteViews = RemoteViews.CREATOR.createFromParcel(parcel);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(index);
        dest.writeString(bundleName);
        dest.writeString(packageName);
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        dest.writeString(formName);
        dest.writeInt(dimension);
        dest.writeInt(operationType);
        dest.writeInt(abilityForm ? 1 : 0);
        dest.writeInt(relayoutRequired ? 1 : 0);
        dest.writeInt(reflectionApply ? 1 : 0);
        dest.writeInt(previewLayoutId);
        dest.writeInt(remoteViews == null ? 0 : 1);
        if (remoteViews != null) {
            remoteViews.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Usage is recorded for a form only when it names its bundle, module and form.
     */
    public static boolean canRecordUsage(Form form) {
        return form != null && !TextUtils.isEmpty(form.bundleName) && !TextUtils.isEmpty(form.moduleName)
            && !TextUtils.isEmpty(form.formName);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getFormName() {
        return formName;
    }

    public int getDimension() {
        return dimension;
    }

    public int getOperationType() {
        return operationType;
    }

    /**
     * Whether an ability (rather than a service module) provides the form.
     */
    public boolean isAbilityForm() {
        return abilityForm;
    }

    public boolean isRelayoutRequired() {
        return relayoutRequired;
    }

    /**
     * Whether the host applies the remote views through FormReflectionHelper.
     */
    public boolean isReflectionApply() {
        return reflectionApply;
    }

    public void setOnScreenLock(boolean onScreenLock) {
        this.onScreenLock = onScreenLock;
    }

    public InstantProvider getInstantProvider() {
        return instantProvider;
    }

    public ActivityOptionsProvider getActivityOptionsProvider() {
        return activityOptionsProvider;
    }

    /**
     * The form is shown in this layout from now on.
     */
    public void attachLayout(FrameLayout layout) {
        this.formComponent = layout;
    }

    /**
     * The view the form is shown in, or null before it is attached.
     */
    public View getFormComponent() {
        return formComponent;
    }

    @Override
    public String toString() {
        return "Form{id=" + id + ", index=" + index + ", bundle=" + bundleName + ", module=" + moduleName
            + ", ability=" + abilityName + ", name=" + formName + ", dimension=" + dimension
            + ", onScreenLock=" + onScreenLock + "}";
    }
}
