// Plain stand-in for the ad mediation SDK's marker of members called by reflection (not the real SDK).
package com.lansania.common.util;

public @interface ReflectionTarget {
}
