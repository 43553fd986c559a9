/*
 * An immutable error value. The builder starts from a required code, its setters return the
 * builder for chaining, and build copies the four fields into a new error, leaving any unset ones
 * null.
 */
package com.branelin.core.info;

/**
 * An SDK error: a code, a name, a message and the domain it comes from. Made with newBuilder(code).
 */
public class BranelinSDKError {
    private final int code;
    private final String name;
    private final String message;
    private final String domain;

    /**
     * Copies the builder's values, so later setter calls on the same builder don't change an error
     * already built.
     */
    private BranelinSDKError(Builder builder) {
        this.code = builder.code;
        this.name = builder.name;
        this.message = builder.message;
        this.domain = builder.domain;
    }

    public static Builder newBuilder(int code) {
        return new Builder(code);
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        // Unset fields print as null, e.g. BranelinSDKError{code=10052, name=SDKNoPaymentMethod,
        // message=null, domain=SDKErrorDomainSDKClient}.
        return "BranelinSDKError{code=" + code + ", name=" + name + ", message=" + message + ", domain=" + domain + "}";
    }

    public static class Builder {
        private final int code;
        private String name;
        private String message;
        private String domain;

        /**
         * Private, so a builder only comes from newBuilder and always has a code.
         */
        private Builder(int code) {
            this.code = code;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * Each call makes a new error, so one builder can produce several.
         */
        public BranelinSDKError build() {
            return new BranelinSDKError(this);
        }
    }
}
