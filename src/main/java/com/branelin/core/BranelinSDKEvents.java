/*
 * Builds a fresh attribute map for each event and hands it to JMData.onEvent. Every public method
 * goes through withModule, and logSDKError then adds the error fields on top.
 */
package com.branelin.core;

import com.base.log.JMData;
import com.branelin.core.info.BranelinSDKError;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's own events to the log collector: the given attributes, then the module info
 * and, for errors, the error's fields.
 */
public class BranelinSDKEvents {

    public static void logSDKInfo(String eventName, BranelinSDKModuleInfo moduleInfo) {
        logSDKInfo(eventName, null, moduleInfo);
    }

    public static void logSDKInfo(String eventName, Map<String, ?> attributes, BranelinSDKModuleInfo moduleInfo) {
        JMData.onEvent(eventName, withModule(attributes, moduleInfo));
    }

    public static void logSDKError(String eventName, Map<String, ?> attributes, BranelinSDKError error, BranelinSDKModuleInfo moduleInfo) {
        // Error fields go in after the caller's attributes, so an attribute named errorCode,
        // errorName, errorMessage or errorDomain is overwritten. A null error sends just the
        // attributes and module.
        Map<String, Object> map = withModule(attributes, moduleInfo);
        if (error != null) {
            map.put("errorCode", error.getCode());
            map.put("errorName", error.getName());
            map.put("errorMessage", error.getMessage());
            map.put("errorDomain", error.getDomain());
        }
        JMData.onEvent(eventName, map);
    }

    public static void logCustomEvent(String eventName, Map<String, ?> attributes) {
        // Custom events carry no module or subModule keys.
        JMData.onEvent(eventName, withModule(attributes, null));
    }

    private static Map<String, Object> withModule(Map<String, ?> attributes, BranelinSDKModuleInfo moduleInfo) {
        // A new map on each call, so the caller's map is only read and may be unmodifiable.
        Map<String, Object> map = new HashMap<>();
        if (attributes != null) {
            map.putAll(attributes);
        }
        if (moduleInfo != null) {
            // Module keys are put after the attributes, so they replace any caller keys named
            // module or subModule.
            map.put("module", moduleInfo.getModule());
            map.put("subModule", moduleInfo.getSubModule());
        }
        return map;
    }
}
