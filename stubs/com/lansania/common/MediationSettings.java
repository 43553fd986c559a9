// Plain stand-in for the ad mediation SDK's per-network settings type (not the real SDK).
package com.lansania.common;

public interface MediationSettings {
}
