package com.zendador.cloud.platform.sdk.core.exception;

import java.io.PrintStream;

public abstract class BaseException extends Exception {
    protected BaseException() {
        super();
    }

    protected BaseException(String detailMessage) {
        super(detailMessage);
    }

    protected BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    protected BaseException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Writes the type name to the given stream before the usual trace. The name is skipped when getType
     * returns null.
     */
    @Override
    public void printStackTrace(PrintStream ps) {
        if(getType() != null){
            synchronized (ps){
                ps.println(getType().getTypeName());
            }
        }
        super.printStackTrace(ps);
    }

    /**
     * Each subclass supplies its category label.
     */
    public abstract ExceptionType getType();
}
