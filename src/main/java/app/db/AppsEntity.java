/*
 * Holds one saved app's metadata as an immutable row of the Room table, keyed by packageName. The
 * constructor rejects null for packageName, appName and iconPath, so hashCode can call hashCode on
 * those three without null checks, while the other strings may be null. equals, hashCode and
 * toString all cover the same eleven fields in declaration order. Two entities built from the same
 * values therefore compare equal and hash alike.
 */
package app.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity
public final class AppsEntity {

    /**
     * Primary key: the insert-or-replace statement overwrites any stored row with the same
     * packageName.
     */
    @PrimaryKey
    @NotNull
    public final String packageName;
    @NotNull
    public final String appName;
    public final int minSdk;
    public final int targetSdk;
    @Nullable
    public final String installLocation;
    @Nullable
    public final String signAlgorithm;
    @Nullable
    public final String installer;
    public final boolean isSystemApp;
    @Nullable
    public final String versionName;
    /**
     * Kept as a long. The DAO binds it with bindLong and reads it with getLong, so values above
     * the int range survive the round trip.
     */
    public final long versionCode;
    @NotNull
    public final String iconPath;

    public AppsEntity(@NotNull String packageName, @NotNull String appName, int minSdk, int targetSdk, @Nullable String installLocation, @Nullable String signAlgorithm, @Nullable String installer, boolean isSystemApp, @Nullable String versionName, long versionCode, @NotNull String iconPath) {
        // Each check throws before any field is assigned, so a null in these three arguments never
        // yields a half-built entity.
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(iconPath, "iconPath");
        this.packageName = packageName;
        this.appName = appName;
        this.minSdk = minSdk;
        this.targetSdk = targetSdk;
        this.installLocation = installLocation;
        this.signAlgorithm = signAlgorithm;
        this.installer = installer;
        this.isSystemApp = isSystemApp;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.iconPath = iconPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppsEntity)) {
            return false;
        }
        AppsEntity other = (AppsEntity) obj;
        // areEqual is a null-safe comparison, so two null nullable fields, such as installer,
        // compare equal.
        if (!Intrinsics.areEqual(this.packageName, other.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appName, other.appName)) {
            return false;
        }
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (this.minSdk != other.minSdk) {
            return false;
        }
        if (this.targetSdk != other.targetSdk) {
            return false;
        }
        if (!Intrinsics.areEqual(this.installLocation, other.installLocation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.signAlgorithm, other.signAlgorithm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.installer, other.installer)) {
            return false;
        }
        if (this.isSystemApp != other.isSystemApp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, other.versionName)) {
            return false;
        }
        if (this.versionCode != other.versionCode) {
            return false;
        }
        return Intrinsics.areEqual(this.iconPath, other.iconPath);
    }

    @Override
    public final int hashCode() {
        // Folds the fields as the running result times 31 plus each field's hash. Null strings add
        // 0, and isSystemApp adds 1 or 0.
        int result = this.packageName.hashCode();
        int result2 = ((((((result * 31) + this.appName.hashCode()) * 31) + this.minSdk) * 31) + this.targetSdk) * 31;
        String location = this.installLocation;
        int result3 = (result2 + (location == null ? 0 : location.hashCode())) * 31;
        String algorithm = this.signAlgorithm;
        int result4 = (result3 + (algorithm == null ? 0 : algorithm.hashCode())) * 31;
        String installerName = this.installer;
        int result5 = (result4 + (installerName == null ? 0 : installerName.hashCode())) * 31;
        int systemApp = this.isSystemApp ? 1 : 0;
        int result6 = (result5 + systemApp) * 31;
        String version = this.versionName;
        long code = this.versionCode;
        // The long versionCode is folded to an int by XORing its high and low halves. For example,
        // 4294967301 (2^32 + 5) gives 5 XOR 1, which is 4.
        return ((((result6 + (version != null ? version.hashCode() : 0)) * 31) + (int) (code ^ (code >>> 32))) * 31) + this.iconPath.hashCode();
    }

    /**
     * Lists every field in declaration order. Absent nullable ones print as null.
     */
    @Override
    @NotNull
    public final String toString() {
        return "AppsEntity(packageName=" + this.packageName + ", appName=" + this.appName + ", minSdk=" + this.minSdk + ", targetSdk=" + this.targetSdk + ", installLocation=" + this.installLocation + ", signAlgorithm=" + this.signAlgorithm + ", installer=" + this.installer + ", isSystemApp=" + this.isSystemApp + ", versionName=" + this.versionName + ", versionCode=" + this.versionCode + ", iconPath=" + this.iconPath + ')';
    }
}
