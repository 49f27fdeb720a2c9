package ru.torteza.disig.impl;

/**
 * Поставщик объектов
 *
 * @param <T> тип объекта
 */
public interface Producer<T> {

    /**
     * The implementations here build a fresh object on each call.
     */
    T get();

}
