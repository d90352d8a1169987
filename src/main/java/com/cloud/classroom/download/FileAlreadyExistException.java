package com.cloud.classroom.download;

/**
 * Checked exception that carries only a message.
 */
public class FileAlreadyExistException extends Exception {
    private static final long serialVersionUID = 1L;

    public FileAlreadyExistException(String msg) {
        super(msg);
    }
}
