/*
 * Declares one callback that takes a single value of the generic type.
 */
package de.cyverix.app.common;

/**
 * Receives a result handed on by a background task.
 */
public interface Observer<T> {
    void update(T value);
}
