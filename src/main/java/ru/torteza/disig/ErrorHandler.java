/*
 * Logs at error level, with the thread's name, any exception that ends a thread without being
 * caught.
 */
package ru.torteza.disig;

import org.apache.log4j.Logger;

/**
 * Обрабочик ошибок по умолчанию
 */
class ErrorHandler implements Thread.UncaughtExceptionHandler {

    private final Logger log = Logger.getLogger(ErrorHandler.class);

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.error("Error in thread " + t, e);
    }
}
