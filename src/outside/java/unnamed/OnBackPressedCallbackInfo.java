/*
 * Value pair of a back-press callback and the activity that owns it, with equality, hash and
 * string form.
 */
package unnamed;

import app.telmerex.telmerex.MainActivity;

public final class OnBackPressedCallbackInfo {
    public final OnBackPressedCallback onBackPressedCallback;
    public final MainActivity owner;

    public OnBackPressedCallbackInfo(OnBackPressedCallback callback, MainActivity owner) {
        // Only the callback is null-checked; owner may be stored as null.
        callback.getClass();
        onBackPressedCallback = callback;
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnBackPressedCallbackInfo)) {
            return false;
        }
        OnBackPressedCallbackInfo onBackPressedCallbackInfo = (OnBackPressedCallbackInfo) obj;
        // The callback is compared with Objects2.equals, but the owner by identity.
        return Objects2.equals(onBackPressedCallback, onBackPressedCallbackInfo.onBackPressedCallback) && owner == onBackPressedCallbackInfo.owner;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null owner. The callback hash is weighted by 31 before the owner hash is
        // added.
        return this.owner.hashCode() + (onBackPressedCallback.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "OnBackPressedCallbackInfo(callback=" + onBackPressedCallback + ", owner=" + owner + ")";
    }

}
