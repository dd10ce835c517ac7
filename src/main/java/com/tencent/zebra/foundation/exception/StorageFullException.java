/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.tencent.zebra.foundation.exception;

/**
 * Thrown when the storage has no room left for a picture.
 */
public class StorageFullException extends Exception
{
    public StorageFullException(String message)
    {
        super(message);
    }
}
