package com.belvoro.aibanke.runtimepermissions;

/**
 * Used to wrap permissions
 */
enum Permissions {

    GRANTED,
    DENIED,
    /**
     * NOT_FOUND is a separate outcome from DENIED, so callers must handle all three values.
     */
    NOT_FOUND
}
