/*
 * Returns the shared profile store, throwing when the profiles feature is unsupported and
 * otherwise creating its adapter on the first call.
 */
package app.webview;

import androidx.webkit.ProfileStore;

import app.webkitsupport.FeatureSupport;
import app.webkitsupport.GlueFactoryHolder;
import app.webkitsupport.ProfileStoreAdapter;

public abstract class ProfileStores {
    public static ProfileStore getProfileStore() {
        if (!FeatureSupport.PROFILES.isSupported()) {
            throw FeatureSupport.unsupportedException();
        }
        // Later calls return the same cached adapter without asking the factory again.
        if (ProfileStoreAdapter.instance == null) {
            ProfileStoreAdapter.instance = new ProfileStoreAdapter(GlueFactoryHolder.FACTORY.getProfileStore());
        }
        return ProfileStoreAdapter.instance;
    }
}
