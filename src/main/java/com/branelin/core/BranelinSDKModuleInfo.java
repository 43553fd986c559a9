package com.branelin.core;

/**
 * Names the part of the SDK that logs an event, e.g. ("sdk", "purchase").
 */
public class BranelinSDKModuleInfo {
    private final String module;
    private final String subModule;

    public BranelinSDKModuleInfo(String module, String subModule) {
        this.module = module;
        this.subModule = subModule;
    }

    public String getModule() {
        return module;
    }

    public String getSubModule() {
        return subModule;
    }
}
