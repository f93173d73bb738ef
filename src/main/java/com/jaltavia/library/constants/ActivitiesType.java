/*
 * Kinds of activity with integer codes; getActivitiesType finds the code by a linear search over
 * values(), so a code no kind has, such as 9, yields unknown.
 */
package com.jaltavia.library.constants;

public enum ActivitiesType {
    unknown(0),
    signIn(1),
    luckyDraw(2),
    exchange(3),
    deposit(4),
    affiliate(5),
    ranking(6),
    ;

    private final int mType;

    ActivitiesType(int type) {
        mType = type;
    }

    /**
     * An unrecognised type maps to unknown rather than to null.
     */
    public static ActivitiesType getActivitiesType(int type) {
        for (ActivitiesType activitiesType : values()) {
            if (activitiesType.mType == type) {
                return activitiesType;
            }
        }
        return ActivitiesType.unknown;
    }

    public int getType() {
        return mType;
    }
}
