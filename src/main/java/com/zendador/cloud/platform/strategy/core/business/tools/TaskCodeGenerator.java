package com.zendador.cloud.platform.strategy.core.business.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

/** Makes the codes of work orders (order numbers) and of their tasks: a letter, the time to the millisecond and 4 random digits. */
public final class TaskCodeGenerator {

    private TaskCodeGenerator() {
    }

    public static String createOrderNumber() {
        return create("W");
    }

    public static String createTaskCode() {
        return create("T");
    }

    private static String create(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", ThreadLocalRandom.current().nextInt(10000));
    }
}
