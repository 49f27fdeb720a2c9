/*
 * Checked exception for failures while building the application, such as an unreadable config, a
 * bad port or a log directory that cannot be created.
 */
package ru.torteza.disig.app;

/**
 * Исключение, при создании приложения
 */
public class DiSigCreatingException extends Exception {

    private static final long serialVersionUID = 1L;

    public DiSigCreatingException() {
    }

    public DiSigCreatingException(String message) {
        super(message);
    }

    public DiSigCreatingException(String message, Throwable cause) {
        super(message, cause);
    }

    public DiSigCreatingException(Throwable cause) {
        super(cause);
    }

}
