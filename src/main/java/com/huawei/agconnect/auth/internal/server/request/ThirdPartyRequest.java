/*
 * Base for requests that need app and developer identifiers. Both constructors set the SDK service
 * name and version. initBase runs the base initialisation, then copies the app id and product id
 * from the base header values and reads cp_id from the instance options. Per its annotation, appId
 * goes out as the app_id header and productId as a query parameter.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Query;

/**
 * Third party request
 */
public abstract class ThirdPartyRequest extends BaseRequest {
    static final String SERVER_URL = "http://localhost/agc/apigw/oauth2/third/v1";

    @Header(value = "app_id")
    private String appId;
    @Query(value = "productId")
    private String productId;
    /**
     * No request annotation, so it is only read through getCpId, for example by GameProvider's
     * extraData.
     */
    private String cpId;

    public ThirdPartyRequest() {
        setSdkServiceName("agconnect-auth");
        setSdkVersion("1.6.0.300");
    }

    public ThirdPartyRequest(AGConnectInstance instance) {
        super(instance);
        setSdkServiceName("agconnect-auth");
        setSdkVersion("1.6.0.300");
    }

    /**
     * The cp_id path is "/client/cp_id" in the instance options. A missing entry leaves cpId as
     * whatever getString returns.
     */
    @Override
    public void initBase(AGConnectInstance instance) {
        super.initBase(instance);
        this.appId = getHeaderAppId();
        this.productId = getHeaderProductId();
        this.cpId = instance.getOptions().getString("/client/cp_id");
    }

    public String getAppId() {
        return appId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCpId() {
        return cpId;
    }

    /**
     * Values set here are replaced if initBase runs afterwards, since initBase reassigns both
     * fields.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
