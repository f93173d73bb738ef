/*
 * Maps a logout response: a top-level code string plus a nested api_result object holding an error
 * text and a status.
 */
package com.jaltavia.library.model;

public class LogoutPlayer {

    private ApiResultBean api_result;
    private String code;

    public ApiResultBean getApi_result() {
        return api_result;
    }

    public String getCode() {
        return code;
    }

    public void setApi_result(ApiResultBean api_result) {
        this.api_result = api_result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Mirrors the nested JSON object; the snake_case field names must match its keys because no
     * SerializedName is used.
     */
    public static class ApiResultBean {

        private String err_text;
        private String status;

        public String getErr_text() {
            return err_text;
        }

        public String getStatus() {
            return status;
        }

        public void setErr_text(String err_text) {
            this.err_text = err_text;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
