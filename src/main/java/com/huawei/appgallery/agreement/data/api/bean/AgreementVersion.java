package com.huawei.appgallery.agreement.data.api.bean;

import com.huawei.gamebox.CollectionsKt;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;
import com.huawei.gamebox.MapsKt;
import com.huawei.gamebox.Intrinsics;
import com.huawei.gamebox.AgreementApi;
import com.huawei.gamebox.AgreementDataManager;
import com.huawei.gamebox.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.Metadata;
import kotlin.TuplesKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0010\u000f\n\0\n\u0002\u0010$\n\u0002\u0018\u0002\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\b\u0018\0 \u00192\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\u0019B\u001b\u0012\u0014\u0010\u0002\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u0003\u00a2\u0006\u0002\u0010\u0006J\u0011\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\0H\u0096\u0002J\u0017\u0010\u0012\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u0003H\u00c6\u0003J!\u0010\u0013\u001a\u00020\u00002\u0016\b\u0002\u0010\u0002\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u0003H\u00c6\u0001J\u0013\u0010\u0014\u001a\u00020\b2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0015H\u00d6\u0003J\t\u0010\u0016\u001a\u00020\u0010H\u00d6\u0001J\t\u0010\u0017\u001a\u00020\u0018H\u00d6\u0001R\u0011\u0010\u0007\u001a\u00020\b8F\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u0011\u0010\u000b\u001a\u00020\b8F\u00a2\u0006\u0006\u001a\u0004\b\f\u0010\nR\u001f\u0010\u0002\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u001a", d2 = {"Lcom/huawei/appgallery/agreement/data/api/bean/AgreementVersion;",
        "", "versions", "", "Lcom/huawei/appgallery/agreement/data/api/bean/AgreementType;", "", "(Ljava/util/Map;)V",
        "hasLatestPlaceHolder", "", "getHasLatestPlaceHolder", "()Z", "hasUnrealVersion", "getHasUnrealVersion",
        "getVersions", "()Ljava/util/Map;", "compareTo", "", "other", "component1", "copy", "equals", "", "hashCode",
        "toString", "", "Companion", "Data_release"}, k = 1, mv = {1, 1, 15})
public final class AgreementVersion implements Comparable<AgreementVersion> {
    public static final Companion COMPANION = new Companion(null);
    public static final long LATEST_PLACEHOLDER = 1;
    public static final long UNREAL_VERSION = 99999999;
    public static final long UNSET_VERSION = -1;
    @NonNull2
    private final Map<AgreementType, Long> versions;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NonNull2
        public final AgreementVersion createUnsigned() {
            AgreementApi.Delegate delegate = AgreementDataManager.INSTANCE.getDelegate();
            Map map;
            if (delegate != null) {
                Iterable types = delegate.getAgreementTypes();
                if (types != null) {
                    Collection pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
                    for (AgreementType type : (Iterable<AgreementType>) types) {
                        pairs.add(TuplesKt.to(type, Long.valueOf(AgreementVersion.UNSET_VERSION)));
                    }
                    map = MapsKt.toMap(pairs);
                    if (map == null) {
                        map = MapsKt.emptyMap();
                    }
                } else {
                    map = MapsKt.emptyMap();
                }
            } else {
                map = MapsKt.emptyMap();
            }
            return new AgreementVersion(map);
        }

        @NonNull2
        public final AgreementVersion createLatest() {
            AgreementApi.Delegate delegate = AgreementDataManager.INSTANCE.getDelegate();
            Map map;
            if (delegate != null) {
                Iterable types = delegate.getAgreementTypes();
                if (types != null) {
                    Collection pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
                    for (AgreementType type : (Iterable<AgreementType>) types) {
                        pairs.add(TuplesKt.to(type, Long.valueOf(AgreementVersion.LATEST_PLACEHOLDER)));
                    }
                    map = MapsKt.toMap(pairs);
                    if (map == null) {
                        map = MapsKt.emptyMap();
                    }
                } else {
                    map = MapsKt.emptyMap();
                }
            } else {
                map = MapsKt.emptyMap();
            }
            return new AgreementVersion(map);
        }

        @NonNull2
        public final AgreementVersion createUnreal() {
            AgreementApi.Delegate delegate = AgreementDataManager.INSTANCE.getDelegate();
            Map map;
            if (delegate != null) {
                Iterable types = delegate.getAgreementTypes();
                if (types != null) {
                    Collection pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
                    for (AgreementType type : (Iterable<AgreementType>) types) {
                        pairs.add(TuplesKt.to(type, Long.valueOf(AgreementVersion.UNREAL_VERSION)));
                    }
                    map = MapsKt.toMap(pairs);
                    if (map == null) {
                        map = MapsKt.emptyMap();
                    }
                } else {
                    map = MapsKt.emptyMap();
                }
            } else {
                map = MapsKt.emptyMap();
            }
            return new AgreementVersion(map);
        }
    }

    public static AgreementVersion copy$default(AgreementVersion agreementVersion, Map<AgreementType, Long> map, int mask, Object unused) {
        if ((mask & 1) != 0) {
            map = agreementVersion.versions;
        }
        return agreementVersion.copy(map);
    }

    @NonNull2
    public final Map<AgreementType, Long> component1() {
        return this.versions;
    }

    @NonNull2
    public final AgreementVersion copy(@NonNull2 Map<AgreementType, Long> versions) {
        Intrinsics.checkParameterIsNotNull(versions, "versions");
        return new AgreementVersion(versions);
    }

    @Override
    public boolean equals(@Nullable2 Object obj) {
        if (this != obj) {
            if (obj instanceof AgreementVersion) {
                if (Intrinsics.areEqual(this.versions, ((AgreementVersion) obj).versions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Map<AgreementType, Long> map = this.versions;
        if (map != null) {
            return map.hashCode();
        }
        return 0;
    }

    @Override
    @NonNull2
    public String toString() {
        return "AgreementVersion(versions=" + this.versions + ")";
    }

    public AgreementVersion(@NonNull2 Map<AgreementType, Long> versions) {
        Intrinsics.checkParameterIsNotNull(versions, "versions");
        this.versions = versions;
    }

    @NonNull2
    public final Map<AgreementType, Long> getVersions() {
        return this.versions;
    }

    @Override
    public int compareTo(@NonNull2 AgreementVersion other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        if (Intrinsics.areEqual(this, other)) {
            return 0;
        }
        AgreementApi.Delegate delegate = AgreementDataManager.INSTANCE.getDelegate();
        String serviceCountry = delegate != null ? delegate.getServiceCountry() : null;
        for (Map.Entry<AgreementType, Long> entry : other.versions.entrySet()) {
            Long otherValue = entry.getValue();
            long ownVersion = -1;
            long otherVersion = otherValue != null ? otherValue.longValue() : -1;
            Long ownValue = this.versions.get(entry.getKey());
            if (ownValue != null) {
                ownVersion = ownValue.longValue();
            }
            boolean supported = false;
            switch (entry.getKey().getType()) {
                case ASSOCIATE_USER_PROTOCOL:
                    // associate-user agreements only count where the service country supports them
                    if (serviceCountry != null) {
                        supported = AgreementDataManager.INSTANCE.isSupportAssociateAgreement(serviceCountry);
                    }
                    if (supported && otherVersion > ownVersion) {
                        return -1;
                    }
                    break;
                default:
                    if (otherVersion > ownVersion) {
                        return -1;
                    }
                    break;
            }
        }
        return 1;
    }

    public final boolean getHasUnrealVersion() {
        for (Map.Entry<AgreementType, Long> entry : this.versions.entrySet()) {
            Long version = entry.getValue();
            if (version != null && version.longValue() == UNREAL_VERSION) {
                return true;
            }
        }
        return false;
    }

    public final boolean getHasLatestPlaceHolder() {
        for (Map.Entry<AgreementType, Long> entry : this.versions.entrySet()) {
            Long version = entry.getValue();
            if ((version != null && version.longValue() == UNREAL_VERSION) || (entry.getValue() != null && entry.getValue().longValue() == 1)) {
                return true;
            }
            Long unsetVersion = entry.getValue();
            if (unsetVersion != null && unsetVersion.longValue() == -1) {
                return true;
            }
        }
        return false;
    }
}
