package com.solrotor.fc.view.reward.adapter;

import com.solrotor.fc.login.StringUtils;

/**
 * When parseResult finds no tags, the fields stay unset and the getters fall back through
 * nullToDefault.
 */
public class ResultInfo {

    private String code;
    private String message;

    public String getCode() {
        return StringUtils.nullToDefault(code, "0000");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return StringUtils.nullToDefault(message, "操作成功！");
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
