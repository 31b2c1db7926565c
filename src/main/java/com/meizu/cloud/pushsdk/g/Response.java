/*
 * Immutable result of one HTTP call, built through ResponseBuilder: HttpClient fills request,
 * code, message, body and headers on success, or only exception and message on failure. Outside
 * code can read only the body and code; the other fields appear only in toString.
 */
package com.meizu.cloud.pushsdk.g;

import java.util.Map;

public class Response {

    private final Request request;
    private final int code;
    private final String message;
    private final String body;
    private final Map headerFields;
    private final Exception exception;

    /**
     * Copies the builder's fields as they are, so anything never set stays null, or 0 for code.
     */
    private Response(ResponseBuilder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.body = builder.body;
        this.headerFields = builder.headerFields;
        this.exception = builder.exception;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Response{");
        sb.append("request='").append(request).append("', ");
        sb.append("code='").append(code).append("', ");
        sb.append("message='").append(message).append("', ");
        sb.append("body='").append(body).append("', ");
        sb.append(" headerFields='").append(headerFields).append("', ");
        sb.append(" exception='").append(exception).append("'}");
        return sb.toString();
    }

    /**
     * Each setter returns the builder for chaining; setters may run in any order, a later call
     * overwrites an earlier one, and build works with no setter called.
     */
    public static class ResponseBuilder {

        private Request request;
        private int code;
        private String message;
        private String body;
        private Map headerFields;
        private Exception exception;

        /**
         * Each call makes a new Response from the builder's current state, so one builder can
         * produce several responses.
         */
        public Response build(){
            return new Response(this);
        }

        public ResponseBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ResponseBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public ResponseBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ResponseBuilder setException(Exception exception) {
            this.exception = exception;
            return this;
        }

        public ResponseBuilder setHeaderFields(Map headerFields) {
            this.headerFields = headerFields;
            return this;
        }

        public ResponseBuilder setRequest(Request request) {
            this.request = request;
            return this;
        }
    }
}
