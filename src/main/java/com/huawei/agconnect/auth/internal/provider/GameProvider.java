/*
 * Carries a game sign-in: a token plus player profile and identity fields, all fixed in the
 * constructor. Filling a sign-in or link request writes provider id 5 and the token. It may also
 * write a JSON extraData string that joins the request's appId and cpId with the stored fields.
 * Sign-in requests get extraData only when they are ThirdPartyRequest instances. Link requests
 * always get it and must therefore be ThirdPartyRequest instances.
 */
package com.huawei.agconnect.auth.internal.provider;

import com.huawei.agconnect.auth.internal.server.request.LinkRequest;
import com.huawei.agconnect.auth.internal.server.request.SignInRequest;
import com.huawei.agconnect.auth.internal.server.request.ThirdPartyRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * game provider
 */
public class GameProvider extends SignInProvider {
    private String token;
    private String playerId;
    private String displayName;
    private String imageUrl;
    private int playerLevel;
    private String timestamp;
    private String openId;
    private String unionId;
    private String accessToken;
    private String openIdSign;

    public GameProvider(String token, String playerId, String displayName, String imageUrl,
                        int playerLevel, String timestamp, boolean autoSignIn, String openId, String unionId,
                        String accessToken, String openIdSign
    ) {
        this.token = token;
        this.playerId = playerId;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
        this.playerLevel = playerLevel;
        this.timestamp = timestamp;
        this.autoSignIn = autoSignIn;
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.openIdSign = openIdSign;
    }

    /**
     * appId and cpId come from the request, so initBase must already have filled them. Any null
     * field is left out, because JSONObject.put with a null value removes the key. playerLevel is
     * stored as a number, not a string. On JSONException the result is null, so extraData can be
     * null.
     */
    private String buildExtraData(ThirdPartyRequest request) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("appId", request.getAppId());
            obj.put("cpId", request.getCpId());
            obj.put("ts", timestamp);
            obj.put("playerId", playerId);
            obj.put("playerLevel", playerLevel);
            obj.put("displayName", displayName);
            obj.put("imageUrl", imageUrl);
            obj.put("openId", openId);
            obj.put("unionId", unionId);
            obj.put("accessToken", accessToken);
            obj.put("openIdSign", openIdSign);
            return obj.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void fillRequest(SignInRequest mAuthRequest) {
        mAuthRequest.setProvider(5);
        mAuthRequest.setToken(token);
        // A SignInRequest that is not a ThirdPartyRequest gets only the provider id and token.
        if (mAuthRequest instanceof ThirdPartyRequest) {
            mAuthRequest.setExtraData(buildExtraData((ThirdPartyRequest) mAuthRequest));
        }
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(5);
        request.setToken(token);
        // The cast is unchecked: a LinkRequest that is not a ThirdPartyRequest throws
        // ClassCastException here.
        request.setExtraData(buildExtraData((ThirdPartyRequest) request));
    }

    /**
     * Returns the same id that both fillRequest methods write.
     */
    @Override
    public int getProvider() {
        return 5;
    }
}
