/*
 * Keeps the signed-in user for one AGConnect instance, read from encrypted shared preferences
 * under a key that ends in the instance identifier. The constructor loads that user and binds it
 * to the instance. For the default instance with nothing stored there, it adopts a user from the
 * unsuffixed key through setCurrentUser. setCurrentUser registers this manager in UserCache under
 * the identifier, or unregisters it on null. updateUser does the same and then passes the token
 * state and the user's uid to TokenManager.
 */
package com.huawei.agconnect.auth.internal.manager;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.agconnect.datastore.annotation.SharedPreference;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

/**
 * Holds and persists the current user of an AGConnect instance.
 */
public class UserManager {
    private final AGConnectInstance instance;
    private final String identifier;

    @SharedPreference(fileName = "com.huawei.agconnect.auth",
            key = "CurrentUser",
            crypto = AgcCrypto.class,
            isDynamic = true

    )
    AGConnectDefaultUser currentUser;

    public UserManager(AGConnectInstance instance) {
        this.instance = instance;
        this.identifier = instance.getOptions().getIdentifier();

        // The key is "CurrentUser_" plus the identifier, so each instance reads its own entry,
        // decrypted with AgcCrypto. The null default means an empty or missing entry leaves
        // currentUser null.
        currentUser = SharedPrefUtil.getInstance().get(
                "com.huawei.agconnect.auth",
                "CurrentUser_" + identifier,
                AGConnectDefaultUser.class, null, AgcCrypto.class);

        // A user loaded here is only initialised; it is not added to UserCache, which happens only
        // through setCurrentUser.
        if (currentUser != null) {
            currentUser.init(instance);
        }

        // Migrate a user stored under the legacy key for the default instance
        if (instance == AGConnectInstance.getInstance() && currentUser == null) {
            AGConnectDefaultUser defUser =
                    SharedPrefUtil.getInstance().get(
                            "com.huawei.agconnect.auth",
                            "CurrentUser", AGConnectDefaultUser.class, null, AgcCrypto.class);
            // setCurrentUser runs before the unsuffixed entry is deleted, so the adopted user is
            // registered and initialised before its source key disappears.
            if (defUser != null) {
                setCurrentUser(defUser);
                SharedPrefUtil.getInstance().remove("com.huawei.agconnect.auth", "CurrentUser");
            }
        }
    }

    public AGConnectDefaultUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Passing null removes this instance's UserCache entry. Any other user is cached under the
     * identifier and then bound to the instance.
     */
    public void setCurrentUser(AGConnectDefaultUser currentUser) {
        this.currentUser = currentUser;
        if (currentUser == null) {
            UserCache.getInstance().remove(identifier);
        } else {
            UserCache.getInstance().add(this, identifier);
            currentUser.init(instance);
        }
    }

    /**
     * A null user gives a null uid, so TokenManager gets the state with no uid.
     */
    public void updateUser(AGConnectDefaultUser user, TokenSnapshot.State state) {
        setCurrentUser(user);

        String uid = null;
        if (user != null) {
            uid = user.getUid();
        }

        TokenManager.getInstance().update(state, uid);
    }
}
