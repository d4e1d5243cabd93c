/*
 * Holds a remote-config reply: status, experiments as string maps, config items and a tag. Each
 * field is bound to its result key by @Result, and setters allow it to be filled directly.
 */
package com.huawei.agconnect.remoteconfig.internal.model;

import com.huawei.agconnect.https.annotation.Result;

import java.util.List;
import java.util.Map;

/**
 * Config response
 */
public class ConfigResponse {
    @Result(value = "ret")
    private ResultStatus ret;
    @Result(value = "experiments")
    private List<Map<String, String>> experiments;
    @Result(value = "configItems")
    private List<ConfigParameter> parameters;
    @Result(value = "tag")
    private String tag;

    public List<Map<String, String>> getExperiments() {
        return experiments;
    }

    public List<ConfigParameter> getParameters() {
        return parameters;
    }

    public ResultStatus getRet() {
        return ret;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Interface to determine whether the response packet is correct
     *
     * @return boolean
     */
    public boolean isSuccess() {
        // The same rule as the auth BaseResponse: a null ret is a failure, and only code 0
        // succeeds.
        return ret != null && ret.getCode() == 0;
    }

    public void setExperiments(List<Map<String, String>> experiments) {
        this.experiments = experiments;
    }

    public void setParameters(List<ConfigParameter> parameters) {
        this.parameters = parameters;
    }

    public void setRet(ResultStatus ret) {
        this.ret = ret;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
