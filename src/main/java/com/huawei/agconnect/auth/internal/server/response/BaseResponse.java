/*
 * Base for auth responses, holding the status parsed from the "ret" result key.
 */
package com.huawei.agconnect.auth.internal.server.response;

import com.huawei.agconnect.auth.internal.server.model.ResultStatus;
import com.huawei.agconnect.https.annotation.Result;

/**
 * Base auth response
 */
public abstract class BaseResponse {
    @Result(value = "ret")
    private ResultStatus ret;

    public ResultStatus getRet() {
        return ret;
    }

    /**
     * A missing ret counts as failure; only a present status with code 0 succeeds.
     */
    public boolean isSuccess() {
        return ret != null && ret.getCode() == 0;
    }
}
