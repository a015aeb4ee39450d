package com.solrotor.fc.view.reward.adapter;

import com.solrotor.fc.login.StringUtils;

/**
 * When parseResult finds no tags, the fields stay unset and the getters fall back through
 * nullToDefault to values that claim no success: an empty code and a neutral message.
 */
public class ResultInfo {

    private String code;
    private String message;

    public String getCode() {
        return StringUtils.nullToEmpty(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return StringUtils.nullToDefault(message, "请求完成！");
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
