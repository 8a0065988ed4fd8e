package com.evvania.update;

/**
 * How long after a check the next one may run (milliseconds; 0: every time).
 */
public class UpdatePeriod {

    private final long period;

    public UpdatePeriod(long period) {
        this.period = period;
    }

    public long getPeriod() {
        return period;
    }
}
