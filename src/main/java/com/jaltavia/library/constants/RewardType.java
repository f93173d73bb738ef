/*
 * Maps reward mode strings such as "POINTS" to enum constants case-insensitively, and defaults to
 * free when none matches.
 */
package com.jaltavia.library.constants;

public enum RewardType {
    point("POINTS"),
    free("FREE"),
    prize("PRIZE"),
    cash("CASH"),
    ;

    private final String mMode;

    RewardType(String mode) {
        mMode = mode;
    }

    /**
     * mode.toUpperCase() runs before any comparison, so a null mode throws NullPointerException
     * instead of returning free.
     */
    public static RewardType fromString(String mode) {
        for (RewardType rewardType : values()) {
            if (rewardType.mMode.equalsIgnoreCase(mode.toUpperCase())) {
                return rewardType;
            }
        }
        return RewardType.free;
    }

    public String getMode() {
        return mMode;
    }

    public boolean isPoint() {
        return this.equals(RewardType.point);
    }
}
