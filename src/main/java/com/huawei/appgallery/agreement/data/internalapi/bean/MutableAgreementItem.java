package com.huawei.appgallery.agreement.data.internalapi.bean;

import com.huawei.appgallery.agreement.data.api.bean.AgreementType;
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;
import com.huawei.gamebox.DefaultConstructorMarker;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\"\u0018\0 ,2\u00020\u00012\u00020\u0002:\u0001,B_\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\u0010\u0007\u001a\u0004\u0018\u00010\b\u0012\b\u0010\t\u001a\u0004\u0018\u00010\u0006\u0012\b\u0010\n\u001a\u0004\u0018\u00010\u000b\u0012\b\u0010\f\u001a\u0004\u0018\u00010\u000b\u0012\b\u0010\r\u001a\u0004\u0018\u00010\u000b\u0012\b\u0010\u000e\u001a\u0004\u0018\u00010\u0006\u0012\b\u0010\u000f\u001a\u0004\u0018\u00010\u000b\u00a2\u0006\u0002\u0010\u0010R\u001e\u0010\u000f\u001a\u0004\u0018\u00010\u000bX\u0096\u000e\u00a2\u0006\u0010\n\u0002\u0010\u0015\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001c\u0010\t\u001a\u0004\u0018\u00010\u0006X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001e\u0010\f\u001a\u0004\u0018\u00010\u000bX\u0096\u000e\u00a2\u0006\u0010\n\u0002\u0010\u0015\u001a\u0004\b\u001a\u0010\u0012\"\u0004\b\u001b\u0010\u0014R\u001e\u0010\r\u001a\u0004\u0018\u00010\u000bX\u0096\u000e\u00a2\u0006\u0010\n\u0002\u0010\u0015\u001a\u0004\b\u001c\u0010\u0012\"\u0004\b\u001d\u0010\u0014R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u0017\"\u0004\b\u001f\u0010\u0019R\u001e\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0096\u000e\u00a2\u0006\u0010\n\u0002\u0010\u0015\u001a\u0004\b \u0010\u0012\"\u0004\b!\u0010\u0014R\u001c\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010'\"\u0004\b(\u0010)R\u001c\u0010\u000e\u001a\u0004\u0018\u00010\u0006X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010\u0017\"\u0004\b+\u0010\u0019\u00a8\u0006-", d2 = {"Lcom/huawei/appgallery/agreement/data/internalapi/bean/MutableAgreementItem;",
        "Lcom/huawei/appgallery/agreement/data/internalapi/bean/IAgreementItem;",
        "Lcom/huawei/appgallery/agreement/data/internalapi/bean/Jsonable;", "type",
        "Lcom/huawei/appgallery/agreement/data/api/bean/AgreementType;", "serviceCountry", "", "signingEntity",
        "Lcom/huawei/appgallery/agreement/data/api/bean/SigningEntity;", "language", "signedVersion", "",
        "latestVersion", "localSignTime", "userIdHash", "cloudSignTime",
        "(Lcom/huawei/appgallery/agreement/data/api/bean/AgreementType;Ljava/lang/String;Lcom/huawei/appgallery/agreement/data/api/bean/SigningEntity;Ljava/lang/String;Ljava/lang/Long;Ljava/lang/Long;Ljava/lang/Long;Ljava/lang/String;Ljava/lang/Long;)V",
        "getCloudSignTime", "()Ljava/lang/Long;", "setCloudSignTime", "(Ljava/lang/Long;)V", "Ljava/lang/Long;",
        "getLanguage", "()Ljava/lang/String;", "setLanguage", "(Ljava/lang/String;)V", "getLatestVersion",
        "setLatestVersion", "getLocalSignTime", "setLocalSignTime", "getServiceCountry", "setServiceCountry",
        "getSignedVersion", "setSignedVersion", "getSigningEntity",
        "()Lcom/huawei/appgallery/agreement/data/api/bean/SigningEntity;", "setSigningEntity",
        "(Lcom/huawei/appgallery/agreement/data/api/bean/SigningEntity;)V", "getType",
        "()Lcom/huawei/appgallery/agreement/data/api/bean/AgreementType;", "setType",
        "(Lcom/huawei/appgallery/agreement/data/api/bean/AgreementType;)V", "getUserIdHash", "setUserIdHash",
        "Companion", "Data_release"}, k = 1, mv = {1, 1, 15})
public final class MutableAgreementItem implements IAgreementItem, Jsonable {
    public static final Companion Companion = new Companion(null);
    @Nullable2
    private Long cloudSignTime;
    @Nullable2
    private String language;
    @Nullable2
    private Long latestVersion;
    @Nullable2
    private Long localSignTime;
    @Nullable2
    private transient String serviceCountry;
    @Nullable2
    private Long signedVersion;
    @Nullable2
    private SigningEntity signingEntity;
    @Nullable2
    private transient AgreementType type;
    @Nullable2
    private String userIdHash;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NonNull2
        public final MutableAgreementItem createEmpty() {
            return new MutableAgreementItem(null, null, null, null, null, null, null, null, null);
        }
    }

    public MutableAgreementItem(@Nullable2 AgreementType agreementType, @Nullable2 String serviceCountry, @Nullable2 SigningEntity signingEntity, @Nullable2 String language, @Nullable2 Long signedVersion, @Nullable2 Long latestVersion, @Nullable2 Long localSignTime, @Nullable2 String userIdHash, @Nullable2 Long cloudSignTime) {
        this.type = agreementType;
        this.serviceCountry = serviceCountry;
        this.signingEntity = signingEntity;
        this.language = language;
        this.signedVersion = signedVersion;
        this.latestVersion = latestVersion;
        this.localSignTime = localSignTime;
        this.userIdHash = userIdHash;
        this.cloudSignTime = cloudSignTime;
    }

    @Override
    @Nullable2
    public Long getCloudSignTime() {
        return this.cloudSignTime;
    }

    @Override
    @Nullable2
    public String getLanguage() {
        return this.language;
    }

    @Override
    @Nullable2
    public Long getLatestVersion() {
        return this.latestVersion;
    }

    @Override
    @Nullable2
    public Long getLocalSignTime() {
        return this.localSignTime;
    }

    @Override
    @NonNull2
    public MutableAgreementItem getMutable() {
        return IAgreementItem.DefaultImpls.getMutable(this);
    }

    @Override
    @Nullable2
    public String getServiceCountry() {
        return this.serviceCountry;
    }

    @Override
    @Nullable2
    public Long getSignedVersion() {
        return this.signedVersion;
    }

    @Override
    @Nullable2
    public SigningEntity getSigningEntity() {
        return this.signingEntity;
    }

    @Override
    @Nullable2
    public AgreementType getType() {
        return this.type;
    }

    @Override
    @Nullable2
    public String getUserIdHash() {
        return this.userIdHash;
    }

    @Override
    public boolean needSign(@Nullable2 String serviceCountry) {
        return IAgreementItem.DefaultImpls.needSign(this, serviceCountry);
    }

    public void setCloudSignTime(@Nullable2 Long cloudSignTime) {
        this.cloudSignTime = cloudSignTime;
    }

    public void setLanguage(@Nullable2 String language) {
        this.language = language;
    }

    public void setLatestVersion(@Nullable2 Long latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLocalSignTime(@Nullable2 Long localSignTime) {
        this.localSignTime = localSignTime;
    }

    public void setServiceCountry(@Nullable2 String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }

    public void setSignedVersion(@Nullable2 Long signedVersion) {
        this.signedVersion = signedVersion;
    }

    public void setSigningEntity(@Nullable2 SigningEntity signingEntity) {
        this.signingEntity = signingEntity;
    }

    public void setType(@Nullable2 AgreementType agreementType) {
        this.type = agreementType;
    }

    public void setUserIdHash(@Nullable2 String userIdHash) {
        this.userIdHash = userIdHash;
    }
}
