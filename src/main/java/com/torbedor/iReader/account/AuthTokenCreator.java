/*
 * Rebuilds AuthToken objects from parcels; createFromParcel uses AuthToken's parcel constructor,
 * so field order follows writeToParcel.
 */
package com.torbedor.iReader.account;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthTokenCreator implements Parcelable.Creator<AuthToken> {

    AuthTokenCreator() {
    }

    @Override
    public final AuthToken createFromParcel(Parcel source) {
        return new AuthToken(source);
    }

    @Override
    public final AuthToken[] newArray(int size) {
        return new AuthToken[size];
    }
}
