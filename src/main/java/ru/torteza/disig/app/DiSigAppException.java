/*
 * Checked exception for failures while operating the application, such as start(); each
 * constructor passes its arguments through to Exception.
 */
package ru.torteza.disig.app;

/**
 * Ошибка работы с приложением
 */
public class DiSigAppException extends Exception {

    public DiSigAppException() {
    }

    public DiSigAppException(String message) {
        super(message);
    }

    public DiSigAppException(String message, Throwable cause) {
        super(message, cause);
    }

    public DiSigAppException(Throwable cause) {
        super(cause);
    }

}
